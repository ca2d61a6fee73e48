/*
 * Keeps one code editor window per page model, through which the page's init and clean
 * implementation texts are edited. open() reuses the editor registered for the page and brings it
 * to the front, or else builds one, adds the two text editors, packs it and registers it. As an
 * observer of its page, the editor closes on a BEING_DESTROYED event, and dispose() clears the
 * registration and the observer before the superclass dispose.
 */
package ontool.app.modelview;

import java.util.Hashtable;
import java.util.Map;

import ontool.model.ModelEvent;
import ontool.model.ModelObserver;
import ontool.model.PageModel;

import org.apache.log4j.Category;

class PageCodeEditor extends AbstractCodeEditor implements ModelObserver {

	protected static final Category cat =
		Category.getInstance(PageCodeEditor.class);
	private PageModel pageModel;

	/**
	 * Maps each PageModel to its open editor. open() fills it and dispose() empties it.
	 */
	private static Map lockedPages = new Hashtable();

	protected PageCodeEditor(PageModel pageModel) {
		super("Page " + pageModel.getName());
		this.pageModel = pageModel;
		pageModel.addObserver(this);
	}

	private void initEditors() {
		addEditor(new init_TextWrapper(pageModel), "init");
		addEditor(new clean_TextWrapper(pageModel), "clean");
	}

	public static PageCodeEditor open(PageModel pageModel) {
		PageCodeEditor pce;
		if (lockedPages.containsKey(pageModel)) {
			pce = (PageCodeEditor) lockedPages.get(pageModel);
			pce.toFront();
		} else {
			pce = new PageCodeEditor(pageModel);
			// The editors must exist before pack() so the window size fits them.
			pce.initEditors();
			pce.pack();
			lockedPages.put(pageModel, pce);
		}
		return pce;
	}

	public void dispose() {
		// Without this removal, open() would return the disposed window for this page.
		lockedPages.remove(pageModel);
		pageModel.removeObserver(this);
		super.dispose();
	}

	/**
	 * @see ontool.model.ModelObserver#update(ontool.model.ModelEvent)
	 */
	public void update(ModelEvent me) {
		if (me.isType("BEING_DESTROYED")) {
			// Closes the window once its page is being destroyed.
			forceDispose();
		}
	}

	private static class init_TextWrapper implements TextWrapper {
		private PageModel pm;

		public init_TextWrapper(PageModel pm) {
			this.pm = pm;
		}

		public void setText(String text) {
			pm.setInitImpl(text);
		}

		public String getText() {
			return pm.getInitImpl();
		}
	}

	/**
	 * Routes the editor's text to and from the page's clean implementation.
	 */
	private static class clean_TextWrapper implements TextWrapper {
		private PageModel pm;

		public clean_TextWrapper(PageModel pm) {
			this.pm = pm;
		}

		public void setText(String text) {
			pm.setCleanImpl(text);
		}

		public String getText() {
			return pm.getCleanImpl();
		}
	}
}
