package ontool.model;

/**
   Implementg this interface to add support for Java init and clean
   code attributes.
 */
public interface InitCleanSupport {
  /** Witness that model has just set a new initialization code. */
  public static final String SET_INITIMPL = "SET_INITIMPL";
  /** Witness that model has just set a new clean-up code. */  
  public static final String SET_CLEANIMPL = "SET_CLEANIMPL";

  /**
     Set the Java code called while object initialization.
   */
  public void setInitImpl(String initimpl);

  /**
     Get the Java code called while object initialization.
   */
  public String getInitImpl();

  /**
     Set the Java code called while object destruction.
   */
  public void setCleanImpl(String cleanimpl);

 /**
     Get the Java code called while object destruction.
   */
  public String getCleanImpl();
}
