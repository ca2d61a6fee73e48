/*
 * Builds the popup menu for a network and handles its commands. Three commands create a class,
 * imported class or page under the network and select it, "edit" opens the network code editor,
 * and any other command falls through to DefaultMenuBuilder.
 */
package ontool.app.modelview;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPopupMenu;

import ontool.model.ExternalClassModel;
import ontool.model.InternalClassModel;
import ontool.model.NetworkModel;
import ontool.model.PageModel;

public class NetworkMenuProvider extends DefaultMenuBuilder {

	public void updateMenu(JPopupMenu menu) {
		// Network entries are added before super.updateMenu, so they sit above the inherited
		// entries.
		menu.add(newMenuItem(this, "Import Java class", "eclass", true));
		menu.add(newMenuItem(this, "Add class", "iclass", true));
		menu.add(newMenuItem(this, "Add page", "page", true));
		menu.addSeparator();
		menu.add(newMenuItem(this, "Edit Java code", "edit", true));
		menu.addSeparator();
		super.updateMenu(menu);
	}

	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		// These command strings must match the ones given to newMenuItem above.
		if (action.equals("eclass")) {
			// An imported class starts out naming java.lang.Object as its Java class.
			ExternalClassModel cm = new ExternalClassModel(
				(NetworkModel) model,
				genName("eclass"),
				"java.lang.Object");
			app.setSelectedModel(cm);
		} else if (action.equals("iclass")) {
			InternalClassModel cm =
				new InternalClassModel((NetworkModel) model, genName("iclass"));
			app.setSelectedModel(cm);
		} else if (action.equals("page")) {
			String name;
			// the first page gets the configured root page name
			List children = model.getChildren(PageModel.class);
			if (children.size() == 0) {
				name = props.getProperty("editor.default.rootPage.name");
			} else {
				// For example, when the network already has one page, the new page gets a
				// generated name.
				name = genName("page");
			}
			PageModel pm = new PageModel((NetworkModel) model, name);
			app.setSelectedModel(pm);
		} else if (action.equals("edit")) {
			// open() reuses an editor already open for this network instead of making a second
			// one.
			NetworkCodeEditor.open((NetworkModel) model);
		} else {
			super.actionPerformed(e);
		}
	}
}
