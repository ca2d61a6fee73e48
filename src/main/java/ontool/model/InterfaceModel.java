/*
 * An interface on a page that holds a class type, an index and a mapping from private port classes
 * to field model classes; like FieldModel, it observes its class type and clears it when that
 * class is destroyed.
 */
package ontool.model;

/**
 * This class represents an interface.
 */
public class InterfaceModel extends PortHolderModel implements Indexable {
  public static final String SET_CLASSTYPE = "SET_CLASSTYPE";

  private ClassModel classType = null;

  private int idx = -1;

  public InterfaceModel(PageModel parent, 
			String name, ClassModel classType) {
    super(parent, null, name);
    setClassType(classType);
  }

  public void setClassType(ClassModel classType) { 
    if (this.classType != null)
      this.classType.deleteObserver(this);
    if (classType != null)
      classType.addObserver(this);
    this.classType = classType;
    // Fires the generic-type event before the class-type one, both carrying the same model, since
    // getGenericType returns the class type.
    notifyEvent(new ModelEvent(this, SET_GENERICTYPE, this.classType));
    notifyEvent(new ModelEvent(this, SET_CLASSTYPE, this.classType));
  }

  
  public ClassModel getClassType() { return classType; }

  public void setIndex(int idx) {
    this.idx = idx;
  }

  public int getIndex() {
    return idx;
  }

  public Model getGenericType() {
    return classType;
  }

  /**
   * Private input ports correspond to sensor fields and private output ports to effector fields;
   * any other port class gives null.
   */
  public Class getPortRefClass(Class portClass) {
    if (portClass == PrivInPortModel.class)
      return SensorFieldModel.class;
    else if (portClass == PrivOutPortModel.class)
      return EffectorFieldModel.class;
    else return null;
  }

  public void update(ModelEvent me) {
    if ((me.getSource() == classType) && (me.isType(Model.BEING_DESTROYED)))
      setClassType(null);
    else
      super.update(me);
  }

  protected void beforeDestroy() {
    super.beforeDestroy();
    if (classType != null) classType.deleteObserver(this);
  }

}
