package ontool.model;

/**
 * An input port. This is an abstract super class.
 */
public abstract class InPortModel extends PortModel {
  /**
   * The parent must be a PortHolderModel.
   */
  public InPortModel(PortHolderModel parent, String name) {
    super(parent, name);
  }
}
