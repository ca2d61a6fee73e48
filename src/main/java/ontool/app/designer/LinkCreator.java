package ontool.app.designer;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ontool.app.modelview.PortHolderView;
import ontool.model.LinkModel;
import ontool.model.Model;
import ontool.model.PortHolderModel;
import ontool.model.PortModel;
import ontool.model.PrivatePort;

import shapetool.DrawArea;
import shapetool.Entity;

/**
 * Base of the link tools: the first press on a port holder sets the source, presses on empty
 * space add bend points, and a press on a second holder sets the destination and creates the
 * link.
 */
public abstract class LinkCreator extends Creator {

	protected PortHolderModel sourcePlace, destinationPlace;
	protected List nodes = new ArrayList();

	public LinkCreator() {
		super();
	}

	public void activate() {
		sourcePlace = null;
		destinationPlace = null;
		nodes = new ArrayList();
		super.activate();
	}

	public boolean mousePressed(DrawArea src, MouseEvent me, Entity en) {
		if (en instanceof PortHolderView) {
			PortHolderModel holder = (PortHolderModel) ((PortHolderView) en).getModel();
			if (sourcePlace == null) {
				sourcePlace = holder;
				app.showStatus("Link source set; pick the destination", Color.BLACK);
			} else {
				destinationPlace = holder;
				model = null;
				create(me);
				if (model != null) {
					bind(((LinkModel) model).getSource());
					bind(((LinkModel) model).getDest());
					app.setSelectedModel(model);
				}
				if (getActive() == this)
					deactivate();
			}
		} else if (en == null && sourcePlace != null) {
			nodes.add(new Point(drawArea.adjustGrid(me.getX()), drawArea.adjustGrid(me.getY())));
		} else {
			deactivate();
		}
		return true;
	}

	/**
	 * Binds a new private port to the first field (or interface, on a superplace) of its
	 * holder's type that no other private port of the holder is bound to.
	 */
	private void bind(PortModel port) {
		if (!(port instanceof PrivatePort) || ((PrivatePort) port).getPortRef() != null)
			return;
		PortHolderModel holder = (PortHolderModel) port.getParent();
		Model type = holder.getGenericType();
		if (type == null)
			return;
		List bound = new ArrayList();
		for (Iterator i = holder.getChildren(PortModel.class).iterator(); i.hasNext();) {
			Object p = i.next();
			if (p instanceof PrivatePort)
				bound.add(((PrivatePort) p).getPortRef());
		}
		for (Iterator i = type.getChildren(holder.getPortRefClass(port.getClass())).iterator(); i.hasNext();) {
			Model ref = (Model) i.next();
			if (!bound.contains(ref)) {
				((PrivatePort) port).setPortRef(ref);
				return;
			}
		}
	}
}
