package ontool.model;

/**
 * An effector field of an internal class.
 */
public class EffectorFieldModel extends FieldModel {
  /**
   * Same as FieldModel; only the type distinguishes an effector.
   */
  public EffectorFieldModel(InternalClassModel parent,
			    String name, ClassModel classType) {
    super(parent, name, classType);
  }
}
