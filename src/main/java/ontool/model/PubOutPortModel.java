package ontool.model;

/**
 * Public output port; only constructs an OutPortModel and is marked PublicPort.
 */
public class PubOutPortModel extends OutPortModel
implements PublicPort {
  public PubOutPortModel(PortHolderModel parent, String name) {
    super(parent, name);
  }
}
