package ontool.model;

/**
   Implementg this interface to add support for setting the 'class body'
   attribute.
 */
public interface ClassBodySupport {
  /** Witness that model has just set a new class body. */
  public static final String SET_CLASS_BODY = "SET_CLASS_BODY";

  /**
     Set the Java code to be put into class body.
   */
  public void setClassBody(String body);

  /**
     Get the Java code to be put into class body.
   */
  public String getClassBody();
}
