package ontool.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ontool.model.InterfaceModel;
import ontool.model.PageModel;
import ontool.model.PortHolderModel;
import ontool.model.PortModel;
import ontool.model.PrivatePort;
import ontool.model.PrivInPortModel;
import ontool.model.PrivOutPortModel;
import ontool.model.SuperplaceModel;

/**
 * A running instance of a page: the root page, or the page a superplace of
 * its parent page stands for.
 */
public class Page {

	private PageSupport support;
	private PageModel model;
	private Page parent;
	private SuperplaceModel splace;
	private List places = new ArrayList();
	private List interfaces = new ArrayList();
	private List childPages = new ArrayList();

	/** Creates the root page. */
	public Page(PageSupport support, PageModel model) {
		this.support = support;
		this.model = model;
	}

	/** Creates the page of a superplace, joining the parent's child pages. */
	public Page(PageSupport support, Page parent, SuperplaceModel splace) {
		this.support = support;
		this.parent = parent;
		this.splace = splace;
		this.model = splace.getPageType();
		parent.childPages.add(this);
	}

	public void setPlaces(List places) {
		this.places = places;
	}

	public void setInterfaces(List interfaces) {
		this.interfaces = interfaces;
	}

	/**
	 * Numbers the interfaces, fuses each interface with the parent page's place
	 * linked to the superplace port that refers to it, then compiles places,
	 * interfaces and child pages.
	 */
	public void compile() {
		model.compileIndex();
		if (splace != null) {
			for (Iterator i = splace.getChildren(PortModel.class).iterator(); i.hasNext();) {
				PortModel port = (PortModel) i.next();
				PortHolderModel other;
				if (port instanceof PrivInPortModel) {
					other = (PortHolderModel) port.getLink().getSource().getParent();
				} else if (port instanceof PrivOutPortModel) {
					other = (PortHolderModel) port.getLink().getDest().getParent();
				} else {
					continue;
				}
				Interface ifc = (Interface) findGenericPlace(
					(InterfaceModel) ((PrivatePort) port).getPortRef());
				if (ifc != null) {
					ifc.setFusion(parent.findGenericPlace(other));
				}
			}
		}
				for (Iterator i = genericPlaces().iterator(); i.hasNext();) {
			((GenericPlace) i.next()).compile();
		}
		for (Iterator i = childPages.iterator(); i.hasNext();) {
			((Page) i.next()).compile();
		}
	}

	/** Runs the page's init code, then its child pages'. */
	public void init() throws UserException {
		try {
			support.init();
		} catch (Exception e) {
			throw new UserException(this, e);
		}
		for (Iterator i = childPages.iterator(); i.hasNext();) {
			((Page) i.next()).init();
		}
	}

	/** Cleans the child pages, then runs the page's clean code. */
	public void clean() throws UserException {
		for (Iterator i = childPages.iterator(); i.hasNext();) {
			((Page) i.next()).clean();
		}
		try {
			support.clean();
		} catch (Exception e) {
			throw new UserException(this, e);
		}
	}

	/** The page's name within its parent: the superplace's, or the page model's for the root. */
	public String getLocalName() {
		return splace != null ? splace.getName() : model.getName();
	}

	/** The full name, the parents' local names first, e.g. "Main.sp1". */
	public String getName() {
		return parent != null ? parent.getName() + "." + getLocalName() : getLocalName();
	}

	public PageModel getModel() {
		return model;
	}

	public Collection getChildPages() {
		return childPages;
	}

	/** The child page of the superplace, or null. */
	public Page findPage(SuperplaceModel s) {
		for (Iterator i = childPages.iterator(); i.hasNext();) {
			Page p = (Page) i.next();
			if (p.splace == s)
				return p;
		}
		return null;
	}

	/** The place or interface of this page with the given model, or null (as for superplaces). */
		public GenericPlace findGenericPlace(PortHolderModel m) {
		for (Iterator i = genericPlaces().iterator(); i.hasNext();) {
			GenericPlace p = (GenericPlace) i.next();
			if (p.getModel() == m)
				return p;
		}
		return null;
	}

	/** The places, then the interfaces. */
	private List genericPlaces() {
		List all = new ArrayList(places);
		all.addAll(interfaces);
		return all;
	}

	public Place[] getPlaces() {
		return (Place[]) places.toArray(new Place[places.size()]);
	}

	public String toString() {
		return getName();
	}
}
