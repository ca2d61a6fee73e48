package ontool.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import ontool.app.designer.MainFrame;

/**
 * The designer's main window, opened once for all tests as the start command opens it, and the
 * answers to the modal dialogs a test's next action shows, as a user would give them.
 */
public class DesignerWindows {

  public static MainFrame mainFrame() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        if (App.getInstance().getMainFrame() == null)
          new MainFrame("Designer", null);
      }
    });
    while (!App.getInstance().getMainFrame().isShowing())
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {}
    });
    return App.getInstance().getMainFrame();
  }

  public static AbstractButton button(Container c, String text) {
    for (Component k : c.getComponents()) {
      if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
        return (AbstractButton) k;
      AbstractButton b = k instanceof Container ? button((Container) k, text) : null;
      if (b != null)
        return b;
    }
    return null;
  }

  /** Presses the buttons, in turn, in the modal dialogs that show. */
  public static void answer(final String... texts) {
    new Thread() {
      public void run() {
        try {
          for (String t : texts) {
            AbstractButton b = null;
            while (b == null) {
              Thread.sleep(50);
              for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && b == null)
                  b = button(w, t);
            }
            final AbstractButton press = b;
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() { press.doClick(); }
            });
          }
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    }.start();
  }
}
