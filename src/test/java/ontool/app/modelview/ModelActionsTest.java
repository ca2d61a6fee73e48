/*
 * Checks the popup menu each kind of model gets by its action commands and clicks items to see the
 * model change. Also checks that a property sheet combo sets a place's class, and that a link view
 * is painted red only after a private port loses its reference.
 */
package ontool.app.modelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ontool.app.designer.MultiDrawArea;
import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;
import ontool.model.Model;
import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.PrivOutPortModel;
import ontool.model.SensorFieldModel;
import ontool.model.TestNetworks;

import org.junit.Test;

import shapetool.DrawArea;

public class ModelActionsTest {

  /**
   * Collects the action commands of the menu's JMenuItem children in order, skipping separators
   * and any other components.
   */
  private static List commands(JPopupMenu menu) {
    List l = new ArrayList();
    Component[] c = menu.getComponents();
    for (int i = 0; i < c.length; i++)
      if (c[i] instanceof JMenuItem)
        l.add(((JMenuItem) c[i]).getActionCommand());
    return l;
  }

  /**
   * Builds a fresh menu for the model and clicks every item whose command matches; if none match,
   * nothing happens.
   */
  private static void choose(Model m, String command) {
    Component[] c = ModelActions.getMenu(m).getComponents();
    for (int i = 0; i < c.length; i++)
      if (c[i] instanceof JMenuItem && command.equals(((JMenuItem) c[i]).getActionCommand()))
        ((JMenuItem) c[i]).doClick();
  }

  @Test
  public void eachModelTypeGetsItsMenuAndTheCommandsAct() {
    NetworkModel net = TestNetworks.token("Net");
    InternalClassModel token = (InternalClassModel) net.getChild("Token");
    PageModel main = (PageModel) net.getChild("Main");
    // The exact command order is checked for network, class, place and link menus; page and
    // function menus only need to exist.
    assertEquals("[eclass, iclass, page, edit, delete]", commands(ModelActions.getMenu(net)).toString());
    assertEquals("[sensor, state, effector, function, edit2, delete]", commands(ModelActions.getMenu(token)).toString());
    assertEquals("[addObject, delete]", commands(ModelActions.getMenu(main.getChild("p1"))).toString());
    assertEquals("[delete]", commands(ModelActions.getMenu(main.getChild("privPubLink1"))).toString());
    assertNotNull(ModelActions.getMenu(main));
    assertNotNull(ModelActions.getMenu(token.getChild("move")));

    choose(net, "page");
    assertEquals(2, net.getChildren(PageModel.class).size());
    choose(token, "sensor");
    assertEquals(2, token.getSensorCount());
    choose(main.getChild("p2"), "delete");
    assertEquals(1, main.getChildren(PlaceModel.class).size());
    // Adding a function adds no sensor: the count stays at two, the original "in" plus the one
    // from the "sensor" command.
    choose(token, "function");
    assertEquals(2, token.getChildren(FunctionModel.class).size());
    assertEquals(2, token.getChildren(SensorFieldModel.class).size());
  }

  @Test
  public void eachComboPickReachesTheModel() {
    NetworkModel net = TestNetworks.token("Net");
    InternalClassModel token = (InternalClassModel) net.getChild("Token");
    InternalClassModel token2 = new InternalClassModel(net, "Token2");
    PlaceModel p1 = (PlaceModel) ((PageModel) net.getChild("Main")).getChild("p1");
    ModelPropertySheet sheet = ModelPropertySheet.get(p1);
    // combo stays null if the sheet holds no ComboBoxEditor, and the last one found wins if there
    // are several.
    ComboBoxEditor combo = null;
    for (int i = 0; i < sheet.getComponentCount(); i++)
      if (sheet.getComponent(i) instanceof ComboBoxEditor)
        combo = (ComboBoxEditor) sheet.getComponent(i);
    // Picking Token2 and then Token checks that each selection is written through, not only the
    // first.
    combo.setSelectedItem(token2);
    assertSame(token2, p1.getClassType());
    combo.setSelectedItem(token);
    assertSame(token, p1.getClassType());
  }

  /**
   * Maps each link view to whether it is currently painted Color.RED, in list order, giving a
   * string such as "[false, true]".
   */
  private static String red(List links) {
    List l = new ArrayList();
    for (Object v : links)
      l.add(((LinkView) v).getCurrentPaintColor().equals(Color.RED));
    return l.toString();
  }

  @Test
  public void aLinkIsRedOnlyWhileAPrivateEndIsUnbound() {
    NetworkModel net = TestNetworks.token("Net");
    PageModel main = (PageModel) net.getChild("Main");
    TestNetworks.publicLink(net);
    DrawArea da = new DrawArea("Main");
    // createView fills the DrawArea with views for the page, and its LinkViews are collected in
    // entity order; both start unred, and clearing privOut1's port reference turns exactly one
    // red.
    MultiDrawArea.createView(da, main);
    List links = new ArrayList();
    for (Object e : da.getEntities())
      if (e instanceof LinkView)
        links.add(e);
    assertEquals("[false, false]", red(links));
    ((PrivOutPortModel) ((PlaceModel) main.getChild("p1")).getChild("privOut1")).setPortRef(null);
    assertEquals("[false, true]", red(links));
  }
}
