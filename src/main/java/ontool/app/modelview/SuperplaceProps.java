/*
 * Builds the "Page" property of a superplace's property panel: init adds a combo box, refresh
 * fills it with the pages this superplace may point to, and apply writes the chosen page back to
 * the model. init must run first, since refresh and apply use the model and combo box it sets.
 */
package ontool.app.modelview;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import ontool.model.PageModel;
import ontool.model.SuperplaceModel;

public class SuperplaceProps extends PortHolderProps {

	private SuperplaceModel model;
	private ComboBoxEditor jType;

	public void init() {
		super.init();
		model = (SuperplaceModel)getModel();
		jType = new ComboBoxEditor(this);
		addProperty("Page", jType);
	}

	/**
	 * Refresh the page list and the selected page.
	 */
	public void refresh() {
		super.refresh();
		// Set page list
		jType.setModel(new DefaultComboBoxModel(new Vector(findValidPages())));
		jType.setDefaultSelectedItem(model.getPageType());
	}

	public void apply() {
		super.apply();
		// Page
		model.setPageType((PageModel)jType.getSelectedItem());
	}

	private List findValidPages() {
		PageModel parentPageModel = (PageModel)model.getParent();
		// The candidates are the children of the superplace's grandparent; entries are removed
		// through the list iterator.
		List validPages = model.getParent().getParent().getChildren(PageModel.class);
		for (ListIterator i = validPages.listIterator(); i.hasNext();) {
			PageModel pageModel = (PageModel)i.next();
			// A page is dropped if it is the root page named in the editor properties, the page
			// holding this superplace, or a page whose superplaces lead back to that page at any
			// depth.
			if (pageModel.getName().equals(app.getProperties().getProperty("editor.default.rootPage.name"))
					|| pageModel == parentPageModel
					|| hasPageOfType(pageModel, parentPageModel)) {
				i.remove();
			}
		}
		return validPages;
	}

	private boolean hasPageOfType(PageModel pageModel, PageModel targetPageModel) {
		// Follows each superplace's page type in turn and returns true at the first one that
		// equals targetPageModel, either directly or further down.
		for (Iterator iterator = pageModel.getChildren(SuperplaceModel.class).iterator(); iterator.hasNext();) {
			SuperplaceModel subnetpagemodel = (SuperplaceModel)iterator.next();

			PageModel subnetPageType = subnetpagemodel.getPageType();

			if (subnetPageType == targetPageModel) {
				return true;
			}
			if (hasPageOfType(subnetPageType, targetPageModel)) {
				return true;
			}
		}
		return false;
	}
}
// end of class SuperplaceProps
