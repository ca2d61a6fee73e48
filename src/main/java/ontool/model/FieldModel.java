/*
 * A named field inside an internal class that records a class type and an index; it observes its
 * class type so it can drop the reference when that class is destroyed.
 */
package ontool.model;

public class FieldModel extends NameableModel implements Indexable {
  public static final String SET_CLASSTYPE = "SET_CLASSTYPE";

  private ClassModel classType = null;

  /**
   * Stays -1 until setIndex assigns a position.
   */
  private int idx = -1;

  public FieldModel(InternalClassModel parent, 
		    String name, ClassModel classType) {
    super(parent, new ByClassSelector(InternalClassModel.class), 
	  null, name);
    setClassType(classType);
  }

  /**
   * Moves the observer registration from the old type to the new one before storing it; null is
   * accepted and leaves the field with no type.
   */
  public void setClassType(ClassModel classType) { 
    if (this.classType != null)
      this.classType.deleteObserver(this);
    if (classType != null)
      classType.addObserver(this);
    this.classType = classType;
    this.classType = classType;
    notifyEvent(new ModelEvent(this, SET_CLASSTYPE, this.classType));
  }

  
  public ClassModel getClassType() { return classType; }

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

  public void setIndex(int idx) {
    this.idx = idx;
  }

  public int getIndex() {
    return idx;
  }
}
