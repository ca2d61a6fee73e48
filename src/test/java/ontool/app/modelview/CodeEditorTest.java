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

import ontool.app.Dialogs;
import ontool.app.designer.MainFrame;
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
    return (JTextArea) ((JScrollPane) t.getComponentAt(t.indexOfTab(tab))).getViewport().getView();
  }

  private static void sync() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {}
    });
  }

  @Test
  public void anEditAfterARevertedCommitCanBeCommitted() throws Exception {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    final MainFrame[] frame = new MainFrame[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        frame[0] = new MainFrame("Designer", null);
      }
    });
    while (!frame[0].isShowing())
      Thread.sleep(50);
    NetworkModel net = TestNetworks.token("Net");
    net.setInitImpl("int a;");
    NetworkCodeEditor editor = NetworkCodeEditor.open(net);
    JTextArea init = area(editor, "init");
    init.append(" int b;");
    init.setText("int a;");
    Dialogs.button(editor.getContentPane(), " commit ").doClick();
    init.append(" int c;");
    assertTrue(Dialogs.button(editor.getContentPane(), " commit ").isEnabled());
    Dialogs.button(editor.getContentPane(), " commit ").doClick();
    assertEquals("int a; int c;", net.getInitImpl());
    editor.dispose();
    frame[0].dispose();
  }

  @Test
  public void editsDeclinedBeforeARebuildAreNotCommittedLater() throws Exception {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    NetworkModel net = TestNetworks.token("Net");
    final InternalClassModel token = (InternalClassModel) net.getChild("Token");
    FunctionModel move = (FunctionModel) token.getChild("move");
    String perform = move.getPerformImpl();
    final CodeEditor editor = CodeEditor.open(token);
    area(editor, "move.perform").append(" // declined");
    Dialogs.answer("No");
    new FunctionModel(token, "jump");
    sync();
    sync();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Dialogs.button(editor.getContentPane(), " commit ").doClick();
      }
    });
    assertEquals(perform, move.getPerformImpl());
    editor.dispose();
  }
}
