package ontool.engine;

/**
 * NetObject exception.
 * A NetObjectExecption can represent several kind of exception but its main
 * goal is to encapsulate the source object. To differenciate the error, the usual
 * description can be used.
 **/
public class NetObjectException extends RuntimeException {
  /**
   * Keeps the object that raised the error so handlers can tell which object failed.
   */
  private NetObject src;
  
  public NetObjectException(NetObject src, String message) {
    super(message);
    this.src = src;  
  }
  
  public NetObject getSource() {
    return src;  
  }
}
