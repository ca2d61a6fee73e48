package ontool.model;

/**
 * Interface for private ports that hold a reference to another model.
 */
public interface PrivatePort {
  public static final String SET_PORTREF = "SET_PORTREF";

  public void setPortRef(Model portref);
  public Model getPortRef();
}
