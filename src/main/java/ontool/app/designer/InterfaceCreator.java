/*
 * Places a new interface model in the current page at the clicked point snapped to the grid, adds
 * its view to the draw area and reports it in the status bar.
 */
package ontool.app.designer;

import java.awt.Color;
import java.awt.event.MouseEvent;

import ontool.app.modelview.InterfaceView;
import ontool.model.InterfaceModel;

public class InterfaceCreator extends Creator {
	public void create(MouseEvent me) {
		InterfaceModel im =	new InterfaceModel(parent, genName("interface"), null);
		model = im;
		im.setPosition(drawArea.adjustGrid(me.getX()),
				drawArea.adjustGrid(me.getY()));
		new InterfaceView(drawArea, im);
		app.showStatus("Interface created", Color.BLACK);
	}
}
