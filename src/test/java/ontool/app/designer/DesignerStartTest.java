/*
 * Opens the designer's main window, then on the event thread sets a token network, saves and
 * reloads it and checks tabs, title, validator window and classpath. A second phase drives the
 * recent, new and gendoc commands on an unsaved model while a background thread presses the dialog
 * buttons they raise.
 */
package ontool.app.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import ontool.app.App;
import ontool.app.DesignerWindows;
import ontool.app.validator.ValidatorFrame;
import ontool.model.NetworkModel;
import ontool.model.TestNetworks;

import org.junit.Assume;
import org.junit.Test;

/**
 * Opens the main window as the start command does, then saves a network as
 * .xml and opens it again, also by a name relative to the working folder.
 */
public class DesignerStartTest {

  @Test
  public void mainWindowShowsSavesAndOpensNetworks() throws Exception {
    // Needs a real display, so the test is skipped when headless.
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    final MainFrame frame = DesignerWindows.mainFrame();
    final App app = App.getInstance();
    final File file = File.createTempFile("net", ".xml");
    final NetworkModel net = TestNetworks.token("Net");
    // Assertion errors thrown inside run() come back from invokeAndWait wrapped in an
    // InvocationTargetException, so they still fail the test.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        app.setNetwork(net);
        assertEquals(1, app.getMultiDrawArea().getTabCount());
        assertTrue(app.saveNetwork(file));
        assertTrue(MainFrame.xsnFileFilter.accept(file));
        // Loading the saved file yields a new network object with the same name, still in a single
        // tab.
        assertTrue(frame.loadModel(file));
        assertNotSame(net, app.getNetwork());
        assertEquals("Net", app.getNetwork().getName());
        assertEquals(1, app.getMultiDrawArea().getTabCount());
        assertTrue(frame.getTitle().contains(file.getName()));
        // After a load the validator window is expected to be up; its Close button is pressed so
        // it does not stay open.
        ValidatorFrame validator = ValidatorFrame.getInstance();
        assertTrue(DesignerWindows.button(validator.getContentPane(), "Validate").isShowing());
        DesignerWindows.button(validator.getContentPane(), "Close").doClick();
        NetworkModel loaded = app.getNetwork();
        // Loading a nonexistent file returns false and leaves the current network in place.
        assertFalse(app.loadNetwork(new File(file.getParentFile(), "missing.xsn")));
        assertSame(loaded, app.getNetwork());
        loaded.setName("Renamed");
        assertTrue(frame.getTitle().contains("Renamed"));
        // A bare file name resolves against the working folder; after save and load, the network
        // file is its absolute form and that folder is on the classpath.
        File relative = new File(file.getName());
        try {
          assertTrue(app.saveNetwork(relative));
          assertTrue(app.loadNetwork(relative));
          assertEquals(relative.getAbsoluteFile(), app.getNetworkFile());
          assertTrue(Arrays.asList(app.getClasspath().split(File.pathSeparator))
              .contains(relative.getAbsoluteFile().getParent()));
        } finally {
          relative.delete();
        }
      }
    });

    // a model never saved: Reopen asks first, a cancelled Save now keeps it, docs go to the
    // working folder
    final NetworkModel fresh = new NetworkModel("Fresh");
    final File work = Files.createTempDirectory("work").toFile();
    final String dir = System.getProperty("user.dir");
    // The answers are queued before the commands run and are pressed in order: Cancel for the
    // recent command's question, then "Save now" and Cancel for New's, so the fresh model stays
    // current both times.
    DesignerWindows.answer("Cancel", "Save now", "Cancel");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        app.setNetwork(fresh);
        frame.actionPerformed(new ActionEvent(new JMenuItem(file.toString()), 0, "recent"));
        assertSame(fresh, app.getNetwork());
        frame.actionPerformed(new ActionEvent(frame, 0, "new"));
        assertSame(fresh, app.getNetwork());
        // user.dir points to a temporary folder only around gendoc and is restored in finally, so
        // the docs for the unsaved model land there as Fresh.html.
        System.setProperty("user.dir", work.toString());
        try {
          frame.actionPerformed(new ActionEvent(frame, 0, "gendoc"));
        } finally {
          System.setProperty("user.dir", dir);
        }
        assertTrue(new File(work, "Fresh.html").exists());
      }
    });
  }
}
