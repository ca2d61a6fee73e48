/*
 * Keeps the application's selected model in step with what is selected in a drawing area. A press
 * on an already selected model view sets that view's model at once and raises a flag, so the
 * select callback that follows is skipped once. Otherwise a selection of exactly one view makes
 * its model the selected one, and any other selection, or a cleared one, sets none. Each callback
 * returns false.
 */
package ontool.app.designer;

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import ontool.app.App;
import ontool.app.modelview.ModelView;
import ontool.model.Model;

import shapetool.DrawArea;
import shapetool.DrawAreaObserverAdapter;
import shapetool.Entity;

class SelectionAdapter extends DrawAreaObserverAdapter
        implements Observer {

    private App app = App.getInstance();
    /**
     * Set by mousePressed and cleared by the next select call, which then does nothing.
     */
    private boolean flag = false;
    private DrawArea drawArea;

    public SelectionAdapter(DrawArea drawArea) {
        this.drawArea = drawArea;
    }

    //_getModel
    private Model _getModel(Entity en) {
        ModelView mv = (ModelView) en;
        return mv.getModel();
    }

    public boolean mousePressed(DrawArea src, MouseEvent e, Entity en) {
        if (en != null && en.isSelected() && en instanceof ModelView) {
            // reset first so observers are notified even for the same model
            app.setSelectedModel(null);
            app.setSelectedModel(_getModel(en));
            flag = true;
        }
        return false;
    }

    //select
    public boolean select(DrawArea src, Collection selList) {
        // mousePressed already set the model for this press, so this select is consumed without a
        // second update.
        if (flag) {
            flag = false;
            return false;
        }

        // One element gives its model; zero or several give null. The sole element is cast to
        // ModelView.
        if (selList.size() == 1) {
            ModelView mv = (ModelView) selList.iterator().next();
            app.setSelectedModel(mv.getModel());
        } else {
            app.setSelectedModel(null);
        }
        return false;
    }

    //clearSelection
    public boolean clearSelection(DrawArea src) {
        app.setSelectedModel(null);
        return false;
    }

    //update
    public void update(Observable o, Object arg) {
        if (arg == "SET_SELECTED_MODEL") {
            app.getSelectedModel();
        }
    }



}
