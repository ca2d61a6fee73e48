package ontool.model;

/**
 * This class represents a place, holding objects of one class.
 */
public class PlaceModel extends PortHolderModel {
  public static final String SET_CLASSTYPE = "SET_CLASSTYPE";

  private ClassModel classType = null;

  public PlaceModel(PageModel parent, String name, ClassModel classType) {
    super(parent, new ByClassSelector(KObjectModel.class), name);
    setClassType(classType);
  }

  /**
   * Observes at most one class model at a time. Null clears the type.
   */
  public void setClassType(ClassModel classType) {
    if (this.classType != null)
      this.classType.deleteObserver(this);
    if (classType != null)
      classType.addObserver(this);
    this.classType = classType;
    notifyEvent(new ModelEvent(this, SET_GENERICTYPE, this.classType));
    notifyEvent(new ModelEvent(this, SET_CLASSTYPE, this.classType));
  }

  public ClassModel getClassType() { return classType; }

  /**
   * The generic type of a place is its class type.
   */
  public Model getGenericType() {
    return classType;
  }

  /**
   * Maps PrivInPortModel to SensorFieldModel and PrivOutPortModel to
   * EffectorFieldModel; any other class gives null.
   */
  public Class getPortRefClass(Class portClass) {
    if (portClass == PrivInPortModel.class) return SensorFieldModel.class;
    if (portClass == PrivOutPortModel.class) return EffectorFieldModel.class;
    return null;
  }

  /**
   * When the referenced class is destroyed, the type is cleared instead of passing the event on.
   */
  public void update(ModelEvent me) {
    if ((me.getSource() == classType) && (me.isType(BEING_DESTROYED)))
      setClassType(null);
    else
      super.update(me);
  }

  protected void beforeDestroy() {
    super.beforeDestroy();
    if (classType != null) classType.deleteObserver(this);
  }
}
