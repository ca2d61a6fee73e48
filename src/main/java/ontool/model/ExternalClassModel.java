package ontool.model;

/**
 * This class represents a reference to an external Java class.
 */
public class ExternalClassModel extends ClassModel {
  /**
   * Witness that this model has just set a new extClass attribute.
   */
  public static final String SET_EXTCLASS = "SET_EXTCLASS";

  private String extClass = null;

  /**
   * Constructor to set the model's attributes.
   */
  public ExternalClassModel(NetworkModel parent, String name, String extClass) {
    // An external class takes no children selector and no child ordering.
    super(parent, null, name, null);
    // Runs during construction, so SET_EXTCLASS is already fired once with the initial value.
    setExtClass(extClass);
  }

  public void setExtClass(String extClass) {
    this.extClass = extClass;
    notifyEvent(new ModelEvent(this, SET_EXTCLASS, this.extClass));
  }

  public String getExtClass() {
    return extClass;
  }
}
