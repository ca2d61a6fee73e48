/*
 * Shows a debugger page as a read-only diagram built from its page model. init takes the engine
 * Page held by the viewer and creates a DrawArea named after it. createView then adds one view for
 * each place, interface, superplace and link child of the model. No view can be selected or
 * dragged. The place, interface and superplace views build popup menus that look up the matching
 * engine object through getScope and offer the manager's supporting viewers for it.
 */
package ontool.app.debugger;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import ontool.app.modelview.InterfaceView;
import ontool.app.modelview.LinkView;
import ontool.app.modelview.PlaceView;
import ontool.app.modelview.SuperplaceView;
import ontool.engine.Page;
import ontool.engine.Place;
import ontool.model.InterfaceModel;
import ontool.model.LinkModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.PortHolderModel;
import ontool.model.SuperplaceModel;

import shapetool.DrawArea;
import shapetool.DrawAreaObserverAdapter;

public class PageViewer extends GenericViewer {

	/** panel */
	private ViewerPanel panel;
	/** scroll pane */
	private JScrollPane scp;
	/** draw area */
	private DrawArea drawArea;
	/** scope */
	private Page scope;

	public PageViewer() {

	}

	/** @see GenericViewer#getComponent() */
	public JComponent getComponent() {
		return scp;
	}

	/** @see GenericViewer#init() */
	public void init() {
		// The object must be set before init and must be an engine Page, otherwise this cast
		// throws; every popup lookup later goes through this scope.
		this.scope = (Page) getObject();
		this.drawArea = new DrawArea(scope.getName());
		// Right-clicks show the menu of the Debug view under the mouse.
		drawArea.addObserver(new DrawAreaObserverAdapter() {});
		this.scp = new JScrollPane(drawArea);
		createView(drawArea, scope.getModel());
		drawArea.adjustOrigin(true, true);
		panel = new ViewerPanel(this);
		// For a page named "main" the title is "Page [main]".
		setTitle("Page [" + scope.getName() + "]");
	}

	/** @see GenericViewer#refresh() */
	public void refresh() {
		// This only repaints; the set of views made in init is not rebuilt here.
		drawArea.repaint();
	}

	/** @see GenericViewer#dispose() */
	public void dispose() {

	}

	/**
	 * Gets the scope.
	 * @return Returns a Page
	 */
	public Page getScope() {
		return scope;
	}

	/**
	 * Creates the graphical representation of page.
	 * @param da
	 * @param page
	 */
	private void createView(DrawArea da, PageModel page) {
		// Repainting is suspended while every view is added, and enableRepaint restores it
		// afterwards with the level returned here, so the area is not redrawn once per added view.
		final int level = da.disableRepaint();
		Collection places = page.getChildren(PlaceModel.class);
		for (Iterator it = places.iterator(); it.hasNext();) {
			PlaceModel place = (PlaceModel) it.next();
			new DebugPlaceView(da, place, this);
		}

		Collection interfaces = page.getChildren(InterfaceModel.class);
		for (Iterator it = interfaces.iterator(); it.hasNext();) {
			InterfaceModel iface = (InterfaceModel) it.next();
			new DebugInterfaceView(da, iface, this);
		}

		Collection splaces = page.getChildren(SuperplaceModel.class);
		for (Iterator it = splaces.iterator(); it.hasNext();) {
			SuperplaceModel splace = (SuperplaceModel) it.next();
			new DebugSuperplaceView(da, splace, this);
		}

		// Links are created last, after the places, interfaces and superplaces.
		Collection links = page.getChildren(LinkModel.class);
		for (Iterator it = links.iterator(); it.hasNext();) {
			LinkModel link = (LinkModel) it.next();
			new DebugLinkView(da, link, this);
		}
		da.enableRepaint(level);
	}






	/**
	 * Link view that can be neither selected nor dragged.
	 */
	private static class DebugLinkView extends LinkView {

		/** super viewer */
		private PageViewer sv;
		
		public DebugLinkView(DrawArea da, LinkModel model, PageViewer sv) {
			super(da, model);
			this.sv = sv;
		}

		/** @see ontool.app.modelview.LinkView#canBeSelected() */
		public boolean canBeSelected() {
			// Returning false here and in canBeDragged keeps the debug diagram fixed; each debug
			// view overrides the same pair.
			return false;
		}

		/** @see ontool.app.modelview.LinkView#canBeDragged() */
		public boolean canBeDragged() {
			return false;
		}

	}

	private static class DebugSuperplaceView extends SuperplaceView {

		/** super viewer */
		private PageViewer sv;
		
		public DebugSuperplaceView(DrawArea da, SuperplaceModel model, PageViewer sv) {
			super(da, model);
			this.sv = sv;
		}

		/** @see ontool.app.modelview.SuperplaceView#canBeSelected() */
		public boolean canBeSelected() {
			return false;
		}

		/** @see ontool.app.modelview.SuperplaceView#canBeDragged() */
		public boolean canBeDragged() {
			return false;
		}
		
		/**
		 * The click position is not used; the menu depends only on the view's model.
		 */
		public JPopupMenu getPopupMenu(int x, int y) {
			final JPopupMenu m = new JPopupMenu();
			ViewerUtil.addSupportingViewerMenuItems(sv.getManager(), m, 
				sv.getScope().findPage(model));
			return m;
		}

	}

	/** interface view */
	private static class DebugInterfaceView extends InterfaceView {

		/** super viewer */
		private PageViewer sv;
		
		public DebugInterfaceView(DrawArea da, InterfaceModel model, PageViewer sv) {
			super(da, model);
			this.sv = sv;
		}

		/** @see ontool.app.modelview.InterfaceView#canBeSelected() */
		public boolean canBeSelected() {
			return false;
		}

		/** @see ontool.app.modelview.InterfaceView#canBeDragged() */
		public boolean canBeDragged() {
			return false;
		}
		
		public JPopupMenu getPopupMenu(int x, int y) {
			final JPopupMenu m = new JPopupMenu();
			ViewerUtil.addSupportingViewerMenuItems(sv.getManager(), m,
				sv.getScope().findGenericPlace((PortHolderModel) getModel()));
			return m;
		}

	}

	private static class DebugPlaceView extends PlaceView {

		/** number of objects */
		private int n;

		/** place */
		private Place place;

		/** super viewer */
		private PageViewer sv;
 
		public DebugPlaceView(DrawArea da, PlaceModel model, PageViewer sv) {
			super(da, model);
			this.sv = sv;
			// The engine place is looked up once here, and the cast assumes that the lookup for a
			// PlaceModel yields a Place.
			this.place = (Place) sv.getScope().findGenericPlace(model);
		}

		/** @see ontool.app.modelview.PlaceView#getObjectCount() */
		public int getObjectCount() {
			// The size is read from the place on every call rather than stored, so each call
			// reflects the place as it is now.
			return place.getObjects().size();
		}

		/** @see ontool.app.modelview.PlaceView#canBeSelected() */
		public boolean canBeSelected() {
			return false;
		}

		/** @see ontool.app.modelview.PlaceView#canBeDragged() */
		public boolean canBeDragged() {
			return false;
		}
		
		public JPopupMenu getPopupMenu(int x, int y) {
			final JPopupMenu m = new JPopupMenu();
			ViewerUtil.addSupportingViewerMenuItems(sv.getManager(), m,
				sv.getScope().findGenericPlace((PortHolderModel) getModel()));
			return m;
		}

	}


	/** Gets the information about this viewer. */
	public static ViewerInfo getInfo() {
		// ViewerInfo.supports matches with isAssignableFrom, so this viewer is offered for Page
		// and any subclass of it.
		return new ViewerInfo("ontool.engine.Page", "Page viewer");
	}
}
