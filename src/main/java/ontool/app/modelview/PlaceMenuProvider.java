/*
 * Popup menu for a place. Its one entry adds a decorative object to the place, under a name that
 * no place on the same page already uses, and selects the new object.
 */
package ontool.app.modelview;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;

import ontool.model.KObjectModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;

public class PlaceMenuProvider extends DefaultMenuBuilder {

	public void updateMenu(JPopupMenu menu) {
		menu.add(
			newMenuItem(this, "Add object (only decorative)", "addObject", true));
		menu.addSeparator();
		super.updateMenu(menu);
	}

	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		if (action.equals("addObject")) {
			String name = genKObjName();
			// The object is added to this place, but its name is checked against every place on
			// the page.
			KObjectModel om = new KObjectModel((PlaceModel) model, name);
			app.setSelectedModel(om);
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Generates an object name that is not used in any place of the page.
	 */
	public String genKObjName() {
		// Assumes that a place's parent is a page.
		PageModel page = (PageModel) model.getParent();
		List places = page.getChildren(PlaceModel.class);
		int index = 1;

		String prefix;
		prefix = props.getProperty("editor.default.kobj.name");
		// Tries prefix followed by 1, 2, 3 and so on. For example, if P1 and P2 are already used
		// in places of the page, it returns P3.
		while (true) {
			String name = prefix + index;
			boolean failed = false;
			for (Iterator j = places.iterator(); j.hasNext();) {
				PlaceModel place = (PlaceModel) j.next();
				// A single place holding the name is enough to reject it and try the next index.
				if (place.getChild(name) != null) {
					failed = true;
					break;
				}
			}
			if (!failed) {
				return name;
			}
			index++;
		}
	}
}
