/*
 * Opens the network and class code editors on the event thread, edits the text areas under each
 * editor's tab pane and presses " commit ", checking what reaches the model. One test reverts an
 * edit before committing again; the other leaves an edit uncommitted, answers No when adding a
 * function rebuilds the editor, and checks that a later commit leaves move's code unchanged.
 */
package ontool.app.modelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import ontool.app.DesignerWindows;
import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;
import ontool.model.NetworkModel;
import ontool.model.TestNetworks;

import org.junit.Assume;
import org.junit.Test;

/**
 * Edits code in the network's and a class's editor and commits it, as Edit Java code does.
 */
public class CodeEditorTest {

  /**
   * Depth-first search in component order that returns the first JTabbedPane found, or null if
   * there is none.
   */
  private static JTabbedPane tabs(Container c) {
    for (Component k : c.getComponents()) {
      if (k instanceof JTabbedPane)
        return (JTabbedPane) k;
      JTabbedPane t = k instanceof Container ? tabs((Container) k) : null;
      if (t != null)
        return t;
    }
    return null;
  }

  private static JTextArea area(JFrame editor, String tab) {
    JTabbedPane t = tabs(editor.getContentPane());
    // Each tab holds a scroll pane whose viewport view is the text area; an unknown tab title
    // gives index -1, which getComponentAt rejects with an exception.
    return (JTextArea) ((JScrollPane) t.getComponentAt(t.indexOfTab(tab))).getViewport().getView();
  }

  @Test
  public void anEditAfterARevertedCommitCanBeCommitted() throws Exception {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    DesignerWindows.mainFrame();
    final NetworkModel net = TestNetworks.token("Net");
    net.setInitImpl("int a;");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        NetworkCodeEditor editor = NetworkCodeEditor.open(net);
        JTextArea init = area(editor, "init");
        init.append(" int b;");
        // The text is set back to the committed value before the first commit, so the later " int
        // c;" must still re-enable commit and be the only addition in getInitImpl().
        init.setText("int a;");
        DesignerWindows.button(editor.getContentPane(), " commit ").doClick();
        init.append(" int c;");
        assertTrue(DesignerWindows.button(editor.getContentPane(), " commit ").isEnabled());
        DesignerWindows.button(editor.getContentPane(), " commit ").doClick();
        assertEquals("int a; int c;", net.getInitImpl());
        editor.dispose();
      }
    });
  }

  @Test
  public void editsDeclinedBeforeARebuildAreNotCommittedLater() throws Exception {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    NetworkModel net = TestNetworks.token("Net");
    final InternalClassModel token = (InternalClassModel) net.getChild("Token");
    FunctionModel move = (FunctionModel) token.getChild("move");
    String perform = move.getPerformImpl();
    final CodeEditor[] editor = new CodeEditor[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        editor[0] = CodeEditor.open(token);
        area(editor[0], "move.perform").append(" // declined");
      }
    });
    // The "No" answer is queued before jump is added, because the rebuild waits on a modal
    // question about the pending edit.
    DesignerWindows.answer("No");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        new FunctionModel(token, "jump");
      }
    });
    // the rebuild adds jump's two tabs once the question is answered
    final int[] count = new int[1];
    // The rebuild is not done when invokeAndWait returns, so this thread polls the tab count on
    // the event thread until it reaches six, the four earlier tabs plus jump's two; it loops
    // forever if that count never appears.
    while (count[0] != 6) {
      Thread.sleep(50);
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          count[0] = tabs(editor[0].getContentPane()).getTabCount();
        }
      });
    }
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        DesignerWindows.button(editor[0].getContentPane(), " commit ").doClick();
      }
    });
    // The declined text must not come back with this commit: move's perform code equals its value
    // from before the edit.
    assertEquals(perform, move.getPerformImpl());
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        editor[0].dispose();
      }
    });
  }
}
