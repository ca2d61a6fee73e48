/*
 * Private input port that can refer to another model and observes it.
 */
package ontool.model;

public class PrivInPortModel extends InPortModel
implements PrivatePort {
  private Model portref = null;
  public PrivInPortModel(PortHolderModel parent, String name) {
    super(parent, name);
  }
  public void setPortRef(Model portref) {
    // The port stops observing the old reference and starts observing the new one, so update sees
    // only the current reference's events.
    if( this.portref != null ) this.portref.deleteObserver(this);
    if( portref != null ) portref.addObserver(this);
    this.portref = portref;
    notifyEvent(new ModelEvent(this, SET_PORTREF, portref));
  }
  public Model getPortRef() { return portref; }
  
  public void update(ModelEvent me) {
    // When the referenced model announces BEING_DESTROYED, the reference is dropped. All other
    // events go to the inherited handling.
    if( me.getSource() == portref && me.isType("BEING_DESTROYED") ) {
        setPortRef(null);
    }
    else super.update(me);
  }
  
  protected void beforeDestroy() {
    super.beforeDestroy();
    // Clearing the reference also detaches this port as an observer and fires SET_PORTREF with
    // null.
    setPortRef(null);
  }
}
