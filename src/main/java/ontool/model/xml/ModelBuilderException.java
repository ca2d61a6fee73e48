/*
 * Unchecked exception that carries only a message; visible within this package only.
 */
package ontool.model.xml;

class ModelBuilderException extends RuntimeException {
  public ModelBuilderException(final String msg) {
    super(msg);
  }
}
