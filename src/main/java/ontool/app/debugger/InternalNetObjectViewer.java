/*
 * Shows an InternalNetObject as a single-column grid with one labelled ViewerPanel per state field
 * of its class model. init builds the empty panels, and refresh fills them by state index, so init
 * must run before refresh.
 */
package ontool.app.debugger;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ontool.engine.InternalNetObject;
import ontool.engine.NetObject;
import ontool.model.ClassModel;
import ontool.model.FieldModel;
import ontool.model.StateFieldModel;

public class InternalNetObjectViewer extends GenericViewer {

  private JPanel panel;
  private ViewerPanel[] viewerPanels;

  public JComponent getComponent() {
    return panel;
  }

  public void init() {
    InternalNetObject obj = (InternalNetObject) getObject();
    setTitle(obj.__getName());
    ClassModel cm = obj.__getModel();
    List states = cm.getChildren(StateFieldModel.class);
    int stateCount = states.size();
    panel = new JPanel();
    // The number of grid rows equals the number of state fields, one row per panel.
    panel.setLayout(new GridLayout(stateCount, 1, 3, 3));
    viewerPanels = new ViewerPanel[stateCount];

    for (int i = 0; i < viewerPanels.length; i++) {
      viewerPanels[i] = new ViewerPanel(null, ((FieldModel) states.get(i)).getName());
      panel.add(viewerPanels[i]);
    }

  }

  public void refresh() {
    refreshGrid();
  }

	public void dispose() {

	}

  private void refreshGrid() {
    InternalNetObject obj = (InternalNetObject) getObject();
    for (int i = 0; i < viewerPanels.length; i++) {
      // State i is paired with the i-th StateFieldModel from init, so both must use the same
      // ordering.
      NetObject stateObj = obj.__getState(i);
      if (viewerPanels[i].getViewer() == null) {
        if (stateObj == null) {
          continue;
        }
        // A nested viewer is created only once a state first becomes non-null, and it is then
        // initialized and refreshed before being placed in the panel.
        GenericViewer v = getManager().getFirstViewerForClass(stateObj.getClass());
        v.__setObject(stateObj);
        // setParent is called instead of __setParent, so no SET_PARENT event is fired.
        v.setParent(this);
        v.__init();
        v.__refresh();
        viewerPanels[i].setViewer(v);
      } else if (stateObj == null) {
        viewerPanels[i].setViewer(null);
      } else {
        if (viewerPanels[i].getViewer().isIgnoreRefresh()) {
          viewerPanels[i].getViewer().__refresh();
        }
      }
    }
  }

  public static ViewerInfo getInfo() {
    return new ViewerInfo("ontool.engine.InternalNetObject", "NetObject viewer");
  }

}
