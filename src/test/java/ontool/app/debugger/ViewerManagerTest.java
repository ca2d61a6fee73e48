/*
 * Checks which viewer classes are offered for a value's class, that a combo editor writes its
 * chosen value into a viewer's property, and that the dial and plot viewers follow each refresh of
 * an IntHolder's value.
 */
package ontool.app.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDesktopPane;

import ontool.ext.IntHolder;
import ontool.ext.viewer.BarGraphViewer;
import ontool.ext.viewer.DialViewer;
import ontool.ext.viewer.IntHolderViewer;
import ontool.ext.viewer.XTPlotViewer;

import org.junit.Test;

import com.jrefinery.chart.ChartPanel;

public class ViewerManagerTest {

  @Test
  public void registeredViewersServeIntHoldersAndTheDefaultServesTheRest() {
    ViewerManager m = new ViewerManager(new JDesktopPane());
    List forInt = Arrays.asList(m.getViewerClassesForClass(IntHolder.class));
    assertTrue(forInt.contains(IntHolderViewer.class));
    assertTrue(forInt.contains(BarGraphViewer.class));
    assertTrue(forInt.contains(XTPlotViewer.class));
    // DefaultViewer comes last among the viewers for IntHolder and is the only one for String,
    // which has no registered viewer, so it is the fallback for any class.
    assertEquals(DefaultViewer.class, forInt.get(forInt.size() - 1));
    assertEquals(Arrays.asList(new Class[] { DefaultViewer.class }),
        Arrays.asList(m.getViewerClassesForClass(String.class)));
    assertEquals(DefaultViewer.class, m.getFirstViewerForClass(String.class).getClass());
  }

  @Test
  public void booleanSettingChosenInTheComboReachesTheViewer() {
    DefaultViewer v = new DefaultViewer();
    ComboEditor e = new ComboEditor();
    e.setBean(v);
    e.setPropertyName("ignoreRefresh");
    e.setEditorParam(new Boolean[] { Boolean.TRUE, Boolean.FALSE });
    // configure() runs once the bean, property name and choice list are set; picking TRUE
    // afterwards must show up in isIgnoreRefresh().
    e.configure();
    e.setSelectedItem(Boolean.TRUE);
    assertTrue(v.isIgnoreRefresh());
  }

  @Test
  public void chartsTakeEachRefreshedValue() {
    IntHolder n = new IntHolder(200);
    DialViewer dial = new DialViewer();
    dial.setObject(n);
    dial.init();
    dial.refresh();
    // The dial's second child shows for the value 200 and is hidden after the value drops to 50
    // and the dial refreshes again.
    assertTrue(((Container) dial.getComponent()).getComponent(1).isVisible());
    n.setValue(50);
    dial.refresh();
    assertFalse(((Container) dial.getComponent()).getComponent(1).isVisible());

    XTPlotViewer plot = new XTPlotViewer();
    plot.setObject(n);
    plot.init();
    plot.refresh();
    ChartPanel chart = (ChartPanel) ((Container) plot.getComponent()).getComponent(0);
    assertTrue(chart.getChart().getXYPlot().getRangeAxis().getRange().contains(50));
    // Fifty more refreshes with the same value; the test only needs none of them to throw.
    for (int i = 0; i < 50; i++)
      plot.refresh();
  }
}
