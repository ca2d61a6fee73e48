/*
 * Unchecked exception for broken model rules; only this package constructs it.
 */
package ontool.model;

public class ModelException extends RuntimeException {
    ModelException(String message) {
        super(message);
    }
}
