package ontool.model;

/**
 * Public input port; only constructs an InPortModel and is marked PublicPort.
 */
public class PubInPortModel extends InPortModel
implements PublicPort {
  public PubInPortModel(PortHolderModel parent, String name) {
    super(parent, name);
  }
}
