package ontool.app;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Base of the application's frames: image loading, message dialogs and the
 * toolbar helpers.
 */
public abstract class AppFrame extends JFrame implements ActionListener {

  /** set here, so subclass field initialisers can already load images */
  protected App app = App.getInstance();

  private JToolBar currentToolBar;
  private ActionListener currentListener;

  public AppFrame(String title) {
    super(title);
  }

  public ImageIcon loadImageIcon(String name) {
    return app.loadImageIcon(name);
  }

  /** error dialog */
  public void error(String msg) {
    JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
  }

  /** warning dialog */
  public void warn(String msg) {
    JOptionPane.showMessageDialog(this, msg, "Warning", JOptionPane.WARNING_MESSAGE);
  }

  /** information dialog */
  public void info(String msg) {
    JOptionPane.showMessageDialog(this, msg, "Information", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Lets the user pick one of the options; def indexes the default one.
   * 
   * @return the chosen index, or -1 if the window is closed.
   */
  public int select(String caption, String msg, int def, Object[] options) {
    return JOptionPane.showOptionDialog(this, msg, caption, JOptionPane.DEFAULT_OPTION,
        JOptionPane.QUESTION_MESSAGE, null, options, options[def]);
  }

  /** Simple wrapper for Yes-No options */
  public int selectYN(String caption, String msg, int def) {
    return select(caption, msg, def, new Object[] { "Yes", "No" });
  }

  /** Simple wrapper for Yes-No-Cancel options */
  public int selectYNC(String caption, String msg, int def) {
    return select(caption, msg, def, new Object[] { "Yes", "No", "Cancel" });
  }

  /** The toolbar newToggleButton adds its buttons to. */
  public void setCurrentToolBar(JToolBar toolBar) {
    currentToolBar = toolBar;
  }

  /** The listener newToggleButton attaches to its buttons. */
  public void setCurrentListener(ActionListener listener) {
    currentListener = listener;
  }

  /**
   * Creates a toggle button showing images/&lt;name&gt;.gif, adds it to the group
   * and the current toolbar and attaches the current listener.
   */
  public JToggleButton newToggleButton(String name, String tip, boolean enabled, ButtonGroup group) {
    JToggleButton b = new JToggleButton(loadImageIcon("images/" + name + ".gif"));
    b.setToolTipText(tip);
    b.setActionCommand(name);
    b.setEnabled(enabled);
    if (group != null)
      group.add(b);
    if (currentToolBar != null)
      currentToolBar.add(b);
    if (currentListener != null)
      b.addActionListener(currentListener);
    return b;
  }
}
