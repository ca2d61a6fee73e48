/*
 * On a mouse event, builds a named place model under the current parent, snaps the click point to
 * the grid, attaches a view and reports success.
 */
package ontool.app.designer;

import java.awt.Color;
import java.awt.event.MouseEvent;

import ontool.app.modelview.PlaceView;
import ontool.model.PlaceModel;

public class PlaceCreator extends Creator {

	public PlaceCreator() {
			super();
	}

	public void create(MouseEvent e) {
		PlaceModel place = new PlaceModel( parent, genName("place") , null);
		model = place;

		place.setPosition(
			drawArea.adjustGrid(e.getX()),
			drawArea.adjustGrid(e.getY()));
		new PlaceView(drawArea, place);
		app.showStatus("Place created", Color.BLACK);
	}
}
