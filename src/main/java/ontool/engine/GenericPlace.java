/*
 * Base class for a place on a page. It keeps its engine, model and page, and lazily resolves four
 * arrays of neighbouring places from the model's ports: F1 from the sources of private-in links,
 * F2 from the sources of public-in links, V1 from the destinations of public-out links, and V2
 * from the destinations of private-out links. Each array is built on its first request and cached.
 * compile() forces all four. Listeners receive PlaceEvents through notifyEvent, which subclasses
 * call.
 */
package ontool.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ontool.model.Indexable;
import ontool.model.PortHolderModel;
import ontool.model.PortModel;
import ontool.model.PrivInPortModel;
import ontool.model.PrivOutPortModel;
import ontool.model.PubInPortModel;
import ontool.model.PubOutPortModel;

import org.apache.log4j.Category;

/**
 * This class is a generic place component to be aggregated in pages
 */
public abstract class GenericPlace implements ObjectContainer {
	/**
	 * The logger name carries the page name, so output from different pages can be told apart.
	 */
	private Category cat;
	private PortHolderModel model;
	private Engine engine;
	private Page page;
	/**
	 * F1, V2, F2 and V1 are null until their getter first runs; after that, the same array is
	 * always returned.
	 */
	private GenericPlace[] F1;
	private GenericPlace[] V2;
	private GenericPlace[] F2;
	private GenericPlace[] V1;
	
	protected List /* <PlaceListener> */ listeners = new ArrayList();
	/**
	 * Off by default; subclasses check this before they send events.
	 */
	protected boolean bNotify = false;

	public GenericPlace(Engine engine, PortHolderModel model, Page scope) {
		this.engine = engine;
		this.model = model;
		this.page = scope;
		cat = Category.getInstance(GenericPlace.class.getName() + "@" + scope.getName());
	}
	
	/** Gets the net element model */
	public PortHolderModel getModel() {
		return model;
	}
	
	/** Gets the engine */
	public Engine getEngine() {
		return engine;
	}
	
	/** Gets the external page */
	public Page getPage() {
		return page;
	}

	/**
	 * Counts the port references declared on the generic type for the given port class, not the
	 * ports on this instance.
	 */
	protected int countPorts(Class c) {
		return model.getGenericType()
			.getChildren(model.getPortRefClass(c))
			.size();
	}

	/**
	 * Computes the places F1.
	 */
	public GenericPlace[] getF1() {
		if (F1 != null) return F1;
		cat.debug("compiling F1 in " + model.getName());
		List list;
		list = model.getChildren(PrivInPortModel.class);
		// The array is sized from the type's declared ports and filled by each port reference's
		// index. For example, if 3 ports are declared and only indices 0 and 2 are linked, F1[1]
		// stays null.
		F1 = new GenericPlace[countPorts(PrivInPortModel.class)];
		Iterator i = list.iterator();
		while (i.hasNext()) {
			PrivInPortModel port = (PrivInPortModel)i.next();
			// The neighbour is the holder of the link's source port, resolved to its place through
			// the page.
			PortHolderModel pholder = (PortHolderModel)port.getLink().getSource()
				.getParent();
			GenericPlace gplace = page.findGenericPlace(pholder);
			int idx = ((Indexable)port.getPortRef()).getIndex();
			cat.debug("F1[" + idx + "] = " + gplace.getName());
			F1[idx] = gplace;
		}
		return F1;
	}

	/**
	 * Computes the places F2
	 */
	public GenericPlace[] getF2() {
		if (F2 != null) return F2;
		cat.debug("compiling F2 in " + model.getName());
		PortModel port;
		PortHolderModel pholder;
		GenericPlace gplace;
		
		List list;
		list = model.getChildren(PubInPortModel.class);
		// Unlike F1, this array has one slot for each actual port, filled in the order getChildren
		// returns them.
		F2 = new GenericPlace[list.size()];
		int idx = 0;
		Iterator i = list.iterator();
		while (i.hasNext()) {
			port = (PortModel)i.next();
			pholder = (PortHolderModel)port.getLink().getSource().getParent();
			gplace = page.findGenericPlace(pholder);
			F2[idx++] = gplace;
		}
		return F2;
	}

	/**
	 * Computes the places V2
	 */
	public GenericPlace[] getV2() {
		if (V2 != null) return V2;
		cat.debug("compiling V2 in " + model.getName());
		List list;
		list = model.getChildren(PrivOutPortModel.class);
		V2 = new GenericPlace[countPorts(PrivOutPortModel.class)];
		Iterator i = list.iterator();
		while (i.hasNext()) {
			PrivOutPortModel port = (PrivOutPortModel)i.next();
			// Output links are followed to their destination holder, not to their source.
			PortHolderModel pholder = (PortHolderModel)port.getLink().getDest()
				.getParent();
			GenericPlace gplace = page.findGenericPlace(pholder);
			int idx = ((Indexable)port.getPortRef()).getIndex();
			cat.debug("V2[" + idx + "] = " + gplace.getName());
			V2[idx] = gplace;
		}
		return V2;
	}

	/**
	 * Computes the places V1
	 */
	public GenericPlace[] getV1() {
		if (V1 != null) return V1;
		cat.debug("compiling V1 in " + model.getName());
		PortModel port;
		PortHolderModel pholder;
		GenericPlace gplace;
		List list;
		list = model.getChildren(PubOutPortModel.class);
		V1 = new GenericPlace[list.size()];
		int idx = 0;
		Iterator i = list.iterator();
		while (i.hasNext()) {
			port = (PortModel)i.next();
			pholder = (PortHolderModel)port.getLink().getDest().getParent();
			gplace = page.findGenericPlace(pholder);
			V1[idx++] = gplace;
		}
		return V1;
	}

	public void compile() {
		// The generic type is compiled first, then each cache is filled so that later getters need
		// no further lookups.
		model.getGenericType().compile();
		getF1();
		getF2();
		getV1();
		getV2();
	}
	
	public String getName() {
		return model.getName();
	}

	/**
	 * Prepares place for processing. Does nothing by default
	 */
	public void prepare() {;}
	
	/**
	 * Listeners run one at a time on the caller's thread, in the order they were registered.
	 */
	protected void notifyEvent(PlaceEvent ev) {
		for (Iterator i = listeners.iterator(); i.hasNext();)
			((PlaceListener)i.next()).update(ev);
	}
	
	public void addListener(PlaceListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PlaceListener listener) {
		listeners.remove(listener);
	}

	public void setNotify(boolean s) {
		this.bNotify = s;
	}

	public void cleanUp() {;}

	public String getContainerName() {
		return getName();
	}
}
