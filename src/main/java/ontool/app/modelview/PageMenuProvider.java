/*
 * Adds an "Edit Java code" entry to a page's popup menu, which opens that page's code editor, and
 * passes all other commands to DefaultMenuBuilder.
 */
package ontool.app.modelview;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import ontool.model.PageModel;

public class PageMenuProvider extends DefaultMenuBuilder {

	public void updateMenu(JPopupMenu menu) {
		menu.add(newMenuItem(this, "Edit Java code", "edit", true));
		menu.addSeparator();
		super.updateMenu(menu);
	}

	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		if (action.equals("edit")) {
			// Brings an existing editor for this page to the front, or opens a new one.
			PageCodeEditor.open((PageModel) model);
		} else {
			super.actionPerformed(e);
		}
	}
}
