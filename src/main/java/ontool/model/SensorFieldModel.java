package ontool.model;

/**
 * Field subtype with an InternalClassModel parent; adds nothing beyond its constructor.
 */
public class SensorFieldModel extends FieldModel {
  public SensorFieldModel(InternalClassModel parent, String name, ClassModel classType) {
    super(parent, name, classType);
  }
}
