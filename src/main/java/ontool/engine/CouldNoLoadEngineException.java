package ontool.engine;

/**
 * This exception is thrown when the engine could not be loaded.
 *
 */

public class CouldNoLoadEngineException extends Exception {

    /**
     * Constructs an instance of class CouldNoLoadEngineException with no arguments.
     */
    public CouldNoLoadEngineException() { }

    /**
     * Constructs an instance of class CouldNoLoadEngineException with the specified detail message.
     * @param message the detail message
     */
    public CouldNoLoadEngineException(String message) { super(message); }

    /**
     * Constructs an instance of class CouldNoLoadEngineException with the specified detail message and root cause.
     * @param message the detail message
     * @param cause the root exception that caused this exception to be thrown
     */
    public CouldNoLoadEngineException(String message, Throwable cause) { super(message, cause); }

    /**
     * Constructs an instance of class CouldNoLoadEngineException with the specified root cause.
     * @param cause the root exception that caused this exception to be thrown
     */
    public CouldNoLoadEngineException(Throwable cause) { super(cause); }
    
}
