package ontool.model;

import java.util.Iterator;

/**
 * This class represents a class defined by the network, with fields and
 * functions.
 */
public class InternalClassModel extends ClassModel {

  /**
   * Sensors sort first, then states, effectors and functions; each group by name.
   */
  public InternalClassModel(NetworkModel parent, String name) {
    super(parent, new ByClassSelector(new Class[] { SensorFieldModel.class,
        StateFieldModel.class, EffectorFieldModel.class, FunctionModel.class }),
        name, new Class[] { SensorFieldModel.class, StateFieldModel.class,
        EffectorFieldModel.class, FunctionModel.class });
  }

  public int getSensorCount() {
    return getChildren(SensorFieldModel.class).size();
  }

  public int getStateCount() {
    return getChildren(StateFieldModel.class).size();
  }

  public int getEffectorCount() {
    return getChildren(EffectorFieldModel.class).size();
  }

  /**
   * Numbers the sensors, states, effectors and functions, each group from 0 in
   * child order.
   */
  public void compileIndexes() {
    Class[] kinds = getChildOrdering();
    for (int k = 0; k < kinds.length; k++) {
      int idx = 0;
      for (Iterator i = getChildren(kinds[k]).iterator(); i.hasNext();) {
        ((Indexable) i.next()).setIndex(idx++);
      }
    }
  }

  /**
   * Indexes are set before the functions compute their field mappings.
   */
  public void compile() {
    compileIndexes();
    super.compile();
  }
}
