/*
 * Abstract base for models that sit on a page, own ports and have a position and radius. It makes
 * sure ports are always among the accepted children. Events from its own children go to the
 * inherited handling, while events from any other model it observes are re-fired as
 * CHANGED_DEPENDENCY_STATE wrapping the original event. Subclasses supply the generic type and the
 * model class a given port class may refer to.
 */
package ontool.model;

public abstract class PortHolderModel extends NameableModel
implements PositionHolder {
  public static final String SET_GENERICTYPE = "SET_GENERICTYPE";
  public static final String SET_RADIUS = "SET_RADIUS";
  
  /**
   * Defaults: radius 15, position (100, 100).
   */
  private int radius = 15;
  private int x = 100, y = 100;
  
  public PortHolderModel(PageModel parent, ByClassSelector childrenSelector, String name) {
    super(parent, new ByClassSelector(PageModel.class), childrenSelector, name);
    // A null selector is replaced by one for PortModel; a given selector gets PortModel added, so
    // ports are accepted either way.
    if( childrenSelector == null ) {
      setChildrenSelector(new ByClassSelector(PortModel.class));
    }
    else childrenSelector.addSearchClass(PortModel.class);
  }

  public abstract Model getGenericType();
  public abstract Class getPortRefClass(Class portClass);
  
  public boolean isChild(ObservableModel om) {
    return ((Model)om).getParent() == this;
  }
  public boolean isParent(ObservableModel om) {
    return getParent() == ((Model)om);
  }
  
  public void update(ModelEvent me) {
    // Any event whose source is not a direct child, such as one from a referenced model this
    // holder observes, is wrapped and passed on to this holder's own observers.
    if( !isChild(me.getSource()) ) {
      notifyEvent(new ModelEvent(this, "CHANGED_DEPENDENCY_STATE", me));
    }
    else super.update(me);
  }
  
  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
    notifyEvent(new ModelEvent(this, SET_POSITION));
  }
  public int getX() { return x; }
  public int getY() { return y; }

  public int getRadius() { return radius; }
  public void setRadius(int radius) {
    this.radius = radius;
    notifyEvent(new ModelEvent(this, SET_RADIUS));
  }
}
