/*
 * A port holder on a page that stands for an instance of another page, its page type. It observes
 * that page type and drops it when it announces BEING_DESTROYED. Private input and output ports on
 * it refer to InterfaceModel.
 */
package ontool.model;

public class SuperplaceModel extends PortHolderModel {
  public static final String SET_PAGETYPE = "SET_PAGETYPE";
  
  private PageModel pageType = null;

  public SuperplaceModel(PageModel parent, String name, PageModel pageType) {
    // Passing null makes PortHolderModel build a selector that accepts ports.
    super(parent, null, name);
    setPageType(pageType);
  }
  public void setPageType(PageModel pageType) {
    // Observation moves from the old page type to the new one, so page-type events reach update.
    if( this.pageType != null ) this.pageType.deleteObserver(this);
    if( pageType != null ) pageType.addObserver(this);
    this.pageType = pageType;

    // Two events are fired: the generic one shared by all port holders, then the
    // superplace-specific one. Both carry the new page type, which may be null.
    notifyEvent(new ModelEvent(this, SET_GENERICTYPE, this.pageType));
    notifyEvent(new ModelEvent(this, SET_PAGETYPE, this.pageType));
  }
  public PageModel getPageType() { return pageType; }
  
  public Model getGenericType() { return pageType; }
  public Class getPortRefClass(Class portClass) {
    // Only the two private port classes have a reference class; any other class gives null.
    if( portClass==PrivInPortModel.class ) return InterfaceModel.class;
    if( portClass==PrivOutPortModel.class ) return InterfaceModel.class;
    return null;
  }
  
  public void update(ModelEvent me) {
    if( me.getSource() == pageType
    && me.isType("BEING_DESTROYED") ) {
      // Other events from the page type fall through to PortHolderModel.update, which re-fires
      // them as CHANGED_DEPENDENCY_STATE.
      setPageType(null);
    }
    else super.update(me);
  }

  protected void beforeDestroy() {
    super.beforeDestroy();
    // Only detaches the observer; pageType keeps its value and no event is fired.
    if(pageType!=null) { pageType.deleteObserver(this); }
  }
}
