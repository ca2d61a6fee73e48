/*
 * Unchecked exception MultiDrawArea throws for unknown pages or a second instance.
 */
package ontool.app.designer;

class MultiDrawAreaException extends RuntimeException {

    // CONSTRUCTORS
    public MultiDrawAreaException(String message) {
        super(message);
    }
}
