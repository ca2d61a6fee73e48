package ontool.app.modelview;

import java.awt.geom.Rectangle2D;

import ontool.model.InterfaceModel;

import shapetool.DrawArea;

/**
 * View of an interface: a square of the holder's radius, so links can end on it.
 */
public class InterfaceView extends PortHolderView {

	/**
	 * This refers to the same object as the inherited field, typed as InterfaceModel.
	 */
	protected InterfaceModel model;

	public InterfaceView(DrawArea drawarea, InterfaceModel model) {
		super(drawarea, model);
		this.model = model;
		updateShape();
	}

	protected void updateShape() {
		setShape(new Rectangle2D.Double(-r, -r, 2 * r, 2 * r));
	}
}
