package ontool.engine;

/**
 * The constants for the Engine module.
 *
 */


public interface Constants {

  /**
   * Turn on flag to have full debug output
   */
  public final static boolean DEBUG = true;
}
