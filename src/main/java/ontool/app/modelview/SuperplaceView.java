package ontool.app.modelview;

import java.awt.Color;
import java.awt.Graphics2D;

import ontool.model.SuperplaceModel;

import shapetool.DrawArea;

/**
 * Class that implements substitution place drawing and functionality on
 * Ontool's main editor.
 *
 *
 */
public class SuperplaceView extends PortHolderView {

	/**
	 * This refers to the same object as the inherited field, typed as SuperplaceModel.
	 */
	protected SuperplaceModel model;

	// Constructor

	public SuperplaceView(DrawArea drawarea, SuperplaceModel model) {
		super(drawarea, model);
		this.model = model;
	}

	// Paint

	public void paint(Graphics2D g) {
		// The circle is filled black and then outlined in the current paint colour, which is red
		// when there is no generic type.
		g.setColor(Color.black);
		g.fill(getShape());
		g.setColor(getCurrentPaintColor());
		g.draw(getShape());
	}

}
// end of class SuperplaceView
