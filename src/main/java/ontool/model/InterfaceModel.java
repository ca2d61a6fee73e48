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

  /**
   * Observes at most one class model at a time. Null clears the type.
   */
  public void setClassType(ClassModel classType) { 
    if (this.classType != null)
      this.classType.deleteObserver(this);
    if (classType != null)
      classType.addObserver(this);
    this.classType = classType;
    // Fires both events, so listeners of either the generic or the class-type attribute learn of
    // the change.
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

  /**
   * The generic type of an interface is its class type.
   */
  public Model getGenericType() {
    return classType;
  }

  // Classes looked up lazily by name and cached here.
  static Class privInPortModelClass;
  static Class sensorFieldModelClass;
  static Class privOutPortModelClass;
  static Class effectorFieldModelClass;

  /**
   * Maps PrivInPortModel to SensorFieldModel and PrivOutPortModel to EffectorFieldModel. The
   * comparison uses class identity, so subclasses and any other class give null.
   */
  public Class getPortRefClass(Class portClass) {
    if (portClass == 
	(privInPortModelClass == null ?
	 privInPortModelClass =
	 classForName("ontool.model.PrivInPortModel") :
	 privInPortModelClass))
      return 
	sensorFieldModelClass == null ?
	sensorFieldModelClass =
	classForName("ontool.model.SensorFieldModel") :
	sensorFieldModelClass;
    else if (portClass == 
	     (privOutPortModelClass == null ?
	      privOutPortModelClass =
	      classForName("ontool.model.PrivOutPortModel") :
	      privOutPortModelClass))
      return 
	effectorFieldModelClass == null ?
	effectorFieldModelClass =
	classForName("ontool.model.EffectorFieldModel") :
	effectorFieldModelClass;
    else return null;
  }

  /**
   * When the referenced class is destroyed, the type is cleared instead of passing the event on.
   */
  public void update(ModelEvent me) {
    if ((me.getSource() == classType) && (me.isType(Model.BEING_DESTROYED)))
      setClassType(null);
    else
      super.update(me);
  }

  /**
   * Stops observing the class type so a destroyed interface gets no more events.
   */
  protected void beforeDestroy() {
    super.beforeDestroy();
    if (classType != null) classType.deleteObserver(this);
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException cnfe) {
      throw (NoClassDefFoundError)
	new NoClassDefFoundError().initCause(cnfe);
    }
  }

}
