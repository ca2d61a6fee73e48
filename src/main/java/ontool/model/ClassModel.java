/*
 * Abstract base for class models that hold three editable Java code texts (class body,
 * initialization and clean-up); each setter stores its text and then announces it to observers
 * with a ModelEvent carrying the new text.
 */
package ontool.model;

/**
 * This class represents a Java class.
 */
public abstract class ClassModel extends NameableModel
  implements InitCleanSupport, ClassBodySupport {
  /**
   * Default text holds only comment lines, so it supplies no code until the user replaces it.
   */
  private String classBody = 
"// Define any code to insert in the body of class\n" +
"// like:\n" +
"\n" +
"// private double calcSomething(double a, double b) {\n" +
"//     ... any code here ...\n" +
"// }\n";

  private String initImpl = 
"// Define the class initialization code here\n" +
"\n";

  private String cleanImpl =
"// Define the class clean-up code here, which will be called just\n" +
"// before the Garbagge Collector destroys this object\n" +
"\n";

  /**
   * The parent of a class model is always a network.
   */
  public ClassModel(NetworkModel parent, ModelSelector childrenSelector, 
		    String name, Class[] childrenOrdering) {
    // The parent selector accepts only NetworkModel instances.
    super(parent, new ByClassSelector(NetworkModel.class), 
	  childrenSelector, name, childrenOrdering);
  }

  public void setInitImpl(String initImpl) {
    this.initImpl = initImpl;
    // The event is sent after the field is set, so observers that read getInitImpl see the new
    // text; the clean-up and class body setters keep the same order.
    notifyEvent(new ModelEvent(this, SET_INITIMPL, this.initImpl));
  }

  public String getInitImpl() {
    return this.initImpl;
  }

  public void setCleanImpl(String cleanImpl) {
    this.cleanImpl = cleanImpl;
    notifyEvent(new ModelEvent(this, SET_CLEANIMPL, this.cleanImpl));
  }

  public String getCleanImpl() {
    return this.cleanImpl;
  }

  public void setClassBody(String clbody) {
    this.classBody = clbody;
    notifyEvent(new ModelEvent(this, SET_CLASS_BODY, this.classBody));
  }

  public String getClassBody() {
    return this.classBody;
  }

}
