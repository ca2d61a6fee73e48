/*
 * Checks how compile numbers a class's members and how dotted relative names are looked up.
 */
package ontool.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ontool.app.App;

import org.junit.Test;

public class InternalClassModelTest {

  @Test
  public void compileNumbersEachKindFromZero() {
    App.getInstance();
    NetworkModel net = new NetworkModel("Net");
    InternalClassModel c = new InternalClassModel(net, "C");
    SensorFieldModel b = new SensorFieldModel(c, "b", c);
    SensorFieldModel a = new SensorFieldModel(c, "a", c);
    StateFieldModel s = new StateFieldModel(c, "s", c);
    EffectorFieldModel e = new EffectorFieldModel(c, "e", c);
    FunctionModel f = new FunctionModel(c, "f");
    FunctionModel g = new FunctionModel(c, "g");
    f.addSensor(b);
    f.addEffector(e);
    c.compile();
    // Each kind is numbered from zero in name order: sensor a gets 0 and b gets 1 although b was
    // created first; s and e are each 0, and functions f and g are 0 and 1.
    assertEquals(0, a.getIndex());
    assertEquals(1, b.getIndex());
    assertEquals(0, s.getIndex());
    assertEquals(0, e.getIndex());
    assertEquals(0, f.getIndex());
    assertEquals(1, g.getIndex());
    // f reads only sensor b, so alpha maps its one sensor to index 1, and inverse alpha maps
    // sensor indexes 0 and 1 back, with -1 for a, which f does not read.
    assertArrayEquals(new int[] { 1 }, f.getAlpha());
    assertArrayEquals(new int[] { -1, 0 }, f.getInverseAlpha());

    // renaming re-sorts the children, so the numbering follows the names
    a.setName("z");
    c.compile();
    assertEquals(0, b.getIndex());
    assertEquals(1, a.getIndex());
  }

  @Test
  public void relativeNamesWalkDownTheTree() {
    NetworkModel net = TestNetworks.token("Net");
    assertSame(((NameableModel) net.getChild("Token")).getChild("move"), net.findByRelativeName("Token.move"));
    // An unknown first segment makes the lookup return null.
    assertNull(net.findByRelativeName("Nothing.move"));
  }
}
