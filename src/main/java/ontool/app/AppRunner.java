package ontool.app;

import javax.swing.SwingUtilities;

import ontool.app.designer.MainFrame;

/**
 * Opens the designer's main window on the Swing thread, with the network file
 * named by the first argument, if any.
 */
public class AppRunner implements Runnable {

  private String fileName;

  public AppRunner(String[] args) {
    fileName = (args != null && args.length > 0) ? args[0] : null;
    SwingUtilities.invokeLater(this);
  }

  public void run() {
    new MainFrame(App.getInstance().getStringLabel("Designer"), fileName);
  }
}
