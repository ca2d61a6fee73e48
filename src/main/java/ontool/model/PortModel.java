/*
 * Abstract port owned by a port holder, optionally attached to one link; setting the link fires
 * SET_LINK with the new link.
 */
package ontool.model;

public abstract class PortModel extends NameableModel {
  private LinkModel link = null;
  public static final String SET_LINK = "SET_LINK";
    
  public PortModel(PortHolderModel parent,String name) {
    super(parent, new ByClassSelector(PortHolderModel.class), null, name);
  }

  public void setLink(LinkModel link) {
    this.link = link;
    notifyEvent(new ModelEvent(this, SET_LINK, this.link));
  }
  public LinkModel getLink() { return link; }
  
  protected void beforeDestroy() {
    super.beforeDestroy();
    // The isBeingDestroyed check keeps a destruction that began at the link from being started on
    // it again. The link is then cleared, which fires SET_LINK with null.
    if( link != null && !link.isBeingDestroyed() ) link.destroy();
    setLink(null);
  }
}
