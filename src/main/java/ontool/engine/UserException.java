/*
 * Checked exception that wraps a throwable and ties it to either a NetObject or a Page scope. It
 * logs itself as an error when built. It keeps the wrapped cause apart and prints it after its own
 * trace, whether to stderr, a stream, a writer or a string.
 */
package ontool.engine;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Category;

public class UserException extends Exception {

  private static Category cat = Category.getInstance(UserException.class);

  /**
   * Both getException and getRootCause return this field; this class never sets the superclass
   * cause.
   */
  private Throwable rootCause;
  /**
   * Each constructor sets one of obj or scope, and the other stays null.
   */
  private NetObject obj;
  private Page scope;

  public UserException(NetObject obj, Throwable t) {
    // The message reads the object's name, so a null obj throws NullPointerException here.
    super("User exception in object '" + obj.__getName() + "'");
    rootCause = t;
    this.obj = obj;
    cat.error(getMessage(), t);
  }

  public UserException(Page scope, Throwable t) {
    // A null scope, or a scope whose model is null, throws NullPointerException while the message
    // is built.
    super("User exception in scope of page  '" + 
        scope.getModel().getName() + "'");
    rootCause = t;
    this.scope = scope;
    cat.error(getMessage(), t);
  }
  
  public Page getScope() {
    return scope;
  }

  public NetObject getNetObject() {
    return obj;
  }
  
  public Throwable getException() {
    return rootCause;
  }

  public Throwable getRootCause () {
    return rootCause;
  }

  public void printStackTrace() {
    super.printStackTrace();
    // A null cause is allowed, and then only this exception's own trace is printed.
    if (rootCause != null) {
      System.err.println("Root Cause:");
      rootCause.printStackTrace();
    }
  }

  public void printStackTrace(PrintStream ps) {
    super.printStackTrace(ps);
    if (rootCause != null) {
      ps.println("Root Cause:");
      rootCause.printStackTrace(ps);
    }
  }

  public void printStackTrace(PrintWriter pw) {
    super.printStackTrace(pw);
    if (rootCause != null) {
      pw.println("Root Cause:");
      rootCause.printStackTrace(pw);
    }
  }

  public String toStringStackTrace() {
    try {
      // Captures the combined trace that printStackTrace(PrintWriter) writes, with fixed fallback
      // text on failure.
      StringWriter sw = new StringWriter();
      PrintWriter  pw = new PrintWriter(sw);
      printStackTrace(pw);
      return sw.toString();
    } catch (Exception e) {
      return "[could not print stack trace]";
    }
  }

  public String getAllMessages() {
    String s = getMessage();
    // For example, message "X" with cause message "boom" gives "X [boom]".
    if (rootCause != null) s = s + " [" + rootCause.getMessage() + "]";
    return s;
  }
  
}
