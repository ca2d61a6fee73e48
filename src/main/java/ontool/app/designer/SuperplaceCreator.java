package ontool.app.designer;

import java.awt.Color;
import java.awt.event.MouseEvent;

import ontool.app.modelview.SuperplaceView;
import ontool.model.SuperplaceModel;

/**
 * Tool that adds a new superplace to the model at the clicked point and gives it a view on the
 * draw area.
 */
public class SuperplaceCreator extends Creator {

	public void create(MouseEvent e) {
		SuperplaceModel splace = new SuperplaceModel(parent, genName("superplace"), null);
		model = splace;
		splace.setPosition(
			drawArea.adjustGrid(e.getX()),
			drawArea.adjustGrid(e.getY()));
		new SuperplaceView(drawArea, splace);
		app.showStatus("Superplace created", Color.BLACK);
	}
}
