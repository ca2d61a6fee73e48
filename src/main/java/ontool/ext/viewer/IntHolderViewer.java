/*
 * Displays the watched object's toString text in a centred label: init creates the label, refresh
 * rewrites its text and dispose releases nothing.
 */
package ontool.ext.viewer;

import ontool.app.debugger.GenericViewer;
import ontool.app.debugger.ViewerInfo;

public class IntHolderViewer extends GenericViewer {

  private javax.swing.JLabel jLabel;

  public javax.swing.JComponent getComponent() {
    return jLabel;
  }

  public void init() {
    jLabel = new javax.swing.JLabel("", javax.swing.JLabel.CENTER);
    jLabel.setPreferredSize(new java.awt.Dimension(100, 50));
  }

  public void refresh() {
    // No cast is needed here, so any non-null object shows through its own toString.
    jLabel.setText(getObject().toString());
  }

  public void dispose() {
  }

  public static ViewerInfo getInfo() {
    ViewerInfo info = new ViewerInfo("ontool.ext.IntHolder", "IntHolder Viewer");
    info.setAuthor("John Roe");
    info.setComments("Test viewer, created in 30-09-200");
    return info;
  }
}
