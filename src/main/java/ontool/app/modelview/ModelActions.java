/*
 * Chooses a menu builder from the model's runtime type, gives it the model and lets it fill a new
 * popup menu. Models of no listed type get DefaultMenuBuilder.
 */
package ontool.app.modelview;

import javax.swing.JPopupMenu;

import ontool.model.ClassModel;
import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;
import ontool.model.Model;
import ontool.model.NameableModel;
import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;

/**
 * Builds the popup menu of a model, choosing the menu builder by the model's type.
 */
public class ModelActions {

	public static JPopupMenu getMenu(Model model) {
		DefaultMenuBuilder builder;
		if (model instanceof NetworkModel) {
			builder = new NetworkMenuProvider();
		} else if (model instanceof PageModel) {
			builder = new PageMenuProvider();
		} else if (model instanceof PlaceModel) {
			builder = new PlaceMenuProvider();
		} else if (model instanceof InternalClassModel) {
			builder = new IClassMenuProvider();
		} else if (model instanceof ClassModel) {
			builder = new ClassMenuProvider();
		} else if (model instanceof FunctionModel) {
			builder = new FunctionMenuProvider();
		} else {
			builder = new DefaultMenuBuilder();
		}
		// Throws ClassCastException for a model that is not a NameableModel, including one that
		// falls through to the default builder.
		builder.setModel((NameableModel) model);
		JPopupMenu menu = new JPopupMenu();
		builder.updateMenu(menu);
		return menu;
	}
}
