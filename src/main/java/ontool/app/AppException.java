package ontool.app;

/**
 * An unrecoverable application failure, such as a missing resource.
 */
public class AppException extends RuntimeException {

  public AppException(String message) {
    super(message);
  }
}
