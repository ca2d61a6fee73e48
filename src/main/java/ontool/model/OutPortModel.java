/*
 * Abstract base for output ports; adds nothing to PortModel's behavior.
 */
package ontool.model;

public abstract class OutPortModel extends PortModel {
  public OutPortModel(PortHolderModel parent, String name) {
    super(parent, name);
  }
}
