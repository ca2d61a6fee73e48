package ontool.app.modelview;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import ontool.model.Model;
import ontool.model.ModelEvent;
import ontool.model.ModelObserver;
import ontool.model.PortHolderModel;

import org.apache.log4j.Category;

import shapetool.ControlPoint;
import shapetool.DrawArea;
import shapetool.EntityEvent;
import shapetool.EntityObserver;
import shapetool.LabelEntity;
import shapetool.ShapeEntity;

/**
 * Common functionality for node entity views.
 *
 *
 */
public abstract class PortHolderView extends ShapeEntity implements ModelView, ModelObserver {

	// Loggers
	protected static Category cat = Category.getInstance(PortHolderView.class.getName());

	/** Radius of the ellipse. */
	protected int r;
	/** Label above. */
	protected NameLabel nameLabel;
	/** Label below. */
	protected TypeLabel typeLabel;
	/** This element's model. */
	protected PortHolderModel model;

	// Font
	protected static Font nameFont = new Font("helvetica", Font.BOLD, 12);
	protected static Font typeFont = new Font("helvetica", Font.PLAIN, 12);
	// Attributes

	private Rectangle bounds;
	private Rectangle2D bounds2D;

	// Used in the init phase when we don't need to update the model
	private boolean bInit = true;

	/** Handles of the picture. */
	private ControlPoint cp;

	// Constructor

	public PortHolderView(DrawArea drawarea, PortHolderModel model) {
		// The model field is not set yet at this point, so only the name can be taken from the
		// model here.
		super(drawarea, model.getName());
		this.model = model;
		model.addObserver(this);
		r = model.getRadius();
		// The shape and bounds are centred on the origin, so the entity's position is the circle's
		// centre; with r = 10 the box is (-10, -10, 20, 20).
		setShape(new Ellipse2D.Double(-r, -r, 2 * r, 2 * r));
		bounds = new Rectangle(-r, -r, 2 * r, 2 * r);
		bounds2D = new Rectangle2D.Double(-r, -r, 2 * r, 2 * r);
		// The labels read the model through getModel(), so this must come after the model field is
		// assigned.
		nameLabel = new NameLabel(this, nameFont);
		typeLabel = new TypeLabel(this, typeFont);
		// This first call runs while bInit is true, so it does not write the same position back to
		// the model.
		setPosition(model.getX(), model.getY());
	}

	// Accessors

	/**
	 * Sets the position and, after the init phase, passes it on to the
	 * PortHolderModel.
	 */
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		if (!bInit) {
			// Set master's position
			int level = getParent().disableRepaint();
			model.setPosition(x, y);
			getParent().enableRepaint(level);
		}
		// Cleared after the first call, so every later move is passed on to the model.
		bInit = false;
		// Update handles
		if (cp != null) {
			// The handle sits on the circle's right edge, at x + r.
			cp.setPosition(getX() + r, getY());
		}
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public Rectangle2D getBounds2D() {
		return bounds2D;
	}

	public int getRadius() {
		return r;
	}

	public Model getModel() {
		return model;
	}

	// ModelObserver methods

	/** Observer for model updates. */
	public void update(ModelEvent e) {
		// If it's being destroyed we must destroy too
		if (e.isType("BEING_DESTROYED")) {
			destroy();
			// Radius changed
		} else {
			// Any event other than BEING_DESTROYED re-reads the radius and rebuilds the shape.
			r = model.getRadius();
			updateShape();
			getParent().repaint();
		}
	}

	protected void updateShape() {
		setShape(new Ellipse2D.Double(-r, -r, 2 * r, 2 * r));
	}

	/**
	 * This view is being destroyed. Remove from model's observers
	 * before destroy.
	 */
	public void destroy() {
		// Remove from master's observers
		model.removeObserver(this);
		// Do the rest
		super.destroy();
	}

	/** Color to paint this entity. */
	public Color getCurrentPaintColor() {
		// An unselected entity without a generic type is drawn red; the selection colour takes
		// precedence.
		if (!isSelected() && model.getGenericType() == null) {
			return Color.RED;
		}
		return super.getCurrentPaintColor();
	}

	/** Entity selected. */
	public void setSelected(boolean s) {
		super.setSelected(s);
		if (s) {
			// Show handles if only one object is selected. This
			// prevents the handles from being shown when several
			// objects are selected.
			if (getParent().getSelectedEntities().size() == 1) {
				// Being selected. Create right handle.
				cp = new ControlPoint("ControlPoint_" + getName());
				cp.addObserver(new RadiusSetter());
				getParent().add(cp);
				// Placing the handle at x + radius makes its horizontal distance from the centre
				// equal the current radius.
				cp.setPosition(getX() + model.getRadius(), getY());
			}
		} else {
			// Being deselected. Destroy handles.
			if (cp != null) {
				cp.destroy();
				// Cleared so that setPosition stops moving a destroyed handle.
				cp = null;
			}
		}
	}

	/** Label showing the generic type of the place. */
	protected static class TypeLabel extends NameLabel {
		public TypeLabel(PortHolderView phv, Font font) {
			super(phv, font);
			// phm is already set by the NameLabel constructor.
			if (phm.getGenericType() != null) {
				setLabel(phm.getGenericType().toString());
			} else {
				// A single space is used rather than an empty label.
				setLabel(" ");
			}
			setAlign(CENTER, TOP);
			updatePosition();
		}

		protected void updatePosition() {
			// This places the label 4 pixels below the bottom edge; with y = 100 and r = 10 it
			// sits at 114.
			setPosition(phv.getX(), phv.getY() + phv.getRadius() + 4);
		}

		public void update(EntityEvent ev) {
			if (ev.test(phv, "SET_POSITION")) {
				updatePosition();
			}
			if (ev.test(phv, "WAS_DESTROYED")) {
				destroy();
			}
		}

		public void update(ModelEvent ev) {
			if (ev.isType("BEING_DESTROYED"))
				destroy();
			else if (ev.isType("SET_GENERICTYPE")) {
				if (phm.getGenericType() != null)
					setLabel(phm.getGenericType().toString());
				else
					setLabel(" ");
			} else if (ev.isType("SET_RADIUS")) {
				updatePosition();
			}
		}
	}

	/** Class to show the NAME of the place. */
	protected static class NameLabel extends LabelEntity implements EntityObserver,
			ModelObserver {
		protected PortHolderView phv;
		protected PortHolderModel phm;

		public NameLabel(PortHolderView phv, Font font) {
			super(phv.getParent(), font, phv.getName());
			this.phv = phv;
			phm = (PortHolderModel)phv.getModel();
			// The label observes both the view and the model; destroy() removes it from both.
			phv.addObserver(this);
			phm.addObserver(this);
			setAlign(CENTER, BOTTOM);
			updatePosition();
		}

		protected void updatePosition() {
			// This places the label 2 pixels above the top edge; with y = 100 and r = 10 it sits
			// at 88.
			setPosition(phv.getX(), phv.getY() - phv.getRadius() - 2);
		}

		public void update(EntityEvent ev) {
			if (ev.test(phv, "SET_POSITION")) {
				updatePosition();
			}
			if (ev.test(phv, "WAS_DESTROYED")) {
				destroy();
			}
		}

		public void update(ModelEvent ev) {
			if (ev.isType("SET_NAME")) {
				setLabel((String)ev.getData());
			} else if (ev.isType("BEING_DESTROYED"))
				destroy();
			else if (ev.isType("SET_RADIUS")) {
				updatePosition();
			}
		}

		/**
		 * Labels only follow their view: they cannot be selected, dragged, moved directly or hit.
		 */
		public boolean canBeSelected() {
			return false;
		}

		public boolean canBeDragged() {
			return false;
		}

		public boolean canSetPosition() {
			return false;
		}

		public void destroy() {
			phv.deleteObserver(this);
			phm.removeObserver(this);
			super.destroy();
		}

		public boolean contains(int x, int y) {
			return false;
		}

	}
	
	/** Sets the model's radius from the distance of the dragged handle. */
	private class RadiusSetter implements EntityObserver {
		public void update(EntityEvent ee) {
			if (ee.getId() == "SET_POSITION") {
				// Only horizontal distance counts, so vertical drag is ignored; with centre x = 50
				// and handle x = 65 the radius becomes 15.
				int r = Math.abs(getX() - ee.getSource().getX());
				((PortHolderModel)getModel()).setRadius(r);
			}
		}
	}
	
}
// end of class PortHolderView
