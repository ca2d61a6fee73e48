package ontool.model;

/**
 * Field subtype with an InternalClassModel parent; adds nothing beyond its constructor.
 */
public class StateFieldModel extends FieldModel {
  public StateFieldModel(InternalClassModel parent, String name, ClassModel classType) {
    super(parent, name, classType);
  }
}
