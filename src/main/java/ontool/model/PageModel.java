/*
 * A page model whose children are places, links, superplaces and interfaces, and which holds
 * editable initialization and clean-up code text. Each text setter stores the new value and then
 * fires a named ModelEvent carrying it, and compileIndex numbers the page's interface children.
 */
package ontool.model;

import java.util.Iterator;

public class PageModel extends NameableModel
implements InitCleanSupport {
  private String initImpl = "// Perform the page initialization here\n\n"
    +"// Usually, you may want to create objects here, and put them in the\n"
    +"// right places. For instance:\n"
    +"// getPlace(\"placeName\").putObject(new ClassName());\n\n"
    +"// Notice that this code will be executed for each page instance when\n"
    +"// the network starts.\n";
  private String cleanImpl = "// Put the page clean-up code here\n";

  public PageModel(NetworkModel parent, String name) {
    super(parent, new ByClassSelector(NetworkModel.class), new ByClassSelector(
    new Class[] { PlaceModel.class, LinkModel.class, SuperplaceModel.class, InterfaceModel.class }), name,
    new Class[] { PlaceModel.class, InterfaceModel.class, SuperplaceModel.class, LinkModel.class } );
  }

  /**
   * Numbers the interface children 0, 1, 2 and so on, in the order getChildren returns them; three
   * interfaces get 0, 1 and 2. Each of them must implement Indexable, or the cast throws.
   */
  public void compileIndex() {
    int idx = 0;
    for(Iterator i = getChildren(InterfaceModel.class).iterator();
    i.hasNext(); ) {
      Indexable child = (Indexable) i.next();
      child.setIndex(idx++);
    }
  }

  public void setInitImpl(String initImpl) {
    // The field is set before notifying, so observers that call getInitImpl during the event
    // already see the new text.
    this.initImpl = initImpl;
    notifyEvent(new ModelEvent(this, "SET_INITIMPL", this.initImpl));
  }
  public String getInitImpl() { return initImpl; }
  public void setCleanImpl(String cleanImpl) {
    this.cleanImpl = cleanImpl;
    notifyEvent(new ModelEvent(this, "SET_CLEANIMPL", this.cleanImpl));
  }
  public String getCleanImpl() { return cleanImpl; }
  
}
