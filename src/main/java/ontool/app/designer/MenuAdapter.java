/*
 * Supplies the draw area's context menu. A click on a model view gets the action menu of that
 * view's model; any other click, including on empty space, gets the draw area's own popup menu.
 */
package ontool.app.designer;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import ontool.app.App;
import ontool.app.modelview.ModelActions;
import ontool.app.modelview.ModelView;
import ontool.model.Model;

import shapetool.DrawArea;
import shapetool.DrawAreaObserverAdapter;
import shapetool.Entity;

/**
 * Returns the context menu of the clicked entity
 */
class MenuAdapter extends DrawAreaObserverAdapter {

	private App app = App.getInstance();
	
	public MenuAdapter() { }
	
	public JPopupMenu getPopupMenu(DrawArea src, MouseEvent me, Entity en) {
		if ((en!=null) && (en instanceof ModelView)) {
			Model m = ((ModelView)en).getModel();
			return ModelActions.getMenu(m);
		}
		return src.getPopupMenu();
	}
}
