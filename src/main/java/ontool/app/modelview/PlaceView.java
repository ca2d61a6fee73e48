/*
 * Draws a place as a circle of the inherited radius r. An inner ring is added when the place's
 * class has functions, and the place's objects are drawn as dots inside it: one dot at the centre,
 * two to six dots on a ring, or a count label with a centre dot for seven or more.
 */
package ontool.app.modelview;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import ontool.model.ClassModel;
import ontool.model.FunctionModel;
import ontool.model.KObjectModel;
import ontool.model.PlaceModel;

import shapetool.DrawArea;

public class PlaceView extends PortHolderView {

	protected PlaceModel model;
	protected Shape innerCircle;
	private static Color objColor = Color.red;
	private static Font font = new Font("Dialog", Font.BOLD, 10);

	/**
	 * Dot radius, so each dot is 4 units across.
	 */
	protected static double objectRadius = 2;
	protected static Color activeObjectColor = Color.blue;
	protected static Color passiveObjectColor = Color.red;
	protected static Shape internalObject =
		new Ellipse2D.Double(
			-objectRadius,
			-objectRadius,
			2 * objectRadius,
			2 * objectRadius);

	/**
	 * Dots sit on a ring at this fraction of the place radius.
	 */
	protected static double radiusFactor = .5;

	public PlaceView(DrawArea area, PlaceModel m) {
		super(area, m);
		model = m;
		updateShape();
	}

	protected void updateShape() {
		setShape(new Ellipse2D.Double(-r, -r, 2 * r, 2 * r));
		// The inner ring's radius is 4 less than the outline's.
		int r1 = r - 4;
		innerCircle = new Ellipse2D.Double(-r1, -r1, 2 * r1, 2 * r1);
	}

	public void paint(Graphics2D g) {
		super.paint(g);
		ClassModel ctype = model.getClassType();
		// an inner circle marks places whose class has functions
		if (ctype != null
			&& !ctype.getChildren(FunctionModel.class).isEmpty()) {
			g.draw(innerCircle);
		}
		paintObjects(g);
	}

	public int getObjectCount() {
		return model.getChildren(KObjectModel.class).size();
	}

	protected void paintObjects(Graphics2D g2d) {
		int count = getObjectCount();
		// A count of zero falls through every branch and draws nothing.
		if (count == 1) {
			g2d.fill(internalObject);
		} else if (count >= 2 && count <= 6) {
			// spread the objects evenly on a circle inside the place
			double delta = 2 * Math.PI / count;
			double angle = 0;
			double iradius = radiusFactor * r;
			for (int i = 0; i < count; i++) {
				double cx = iradius * Math.cos(angle);
				double cy = iradius * Math.sin(angle);
				angle += delta;
				Shape sh =
					new Ellipse2D.Double(
						cx - objectRadius,
						cy - objectRadius,
						2 * objectRadius,
						2 * objectRadius);
				g2d.fill(sh);
			}
		} else if (count >= 7) {
			// write it
			g2d.setFont(font);
			// The number is drawn left of and above the centre, with one dot at the centre below
			// it.
			g2d.drawString(String.valueOf(count), -10, -3);
			g2d.fill(internalObject);
		}
	}
}
