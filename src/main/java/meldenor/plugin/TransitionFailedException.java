package meldenor.plugin;

/**
 * This exception is thrown when a plugin fails to transit to a requested state.
 * It can optionally nest an exception that caused the error, which can be
 * obtained by a {@link #getCause()} method.
 */
public class TransitionFailedException extends PluginException {

    /**
     * All constructors forward to PluginException. stop catches this type and logs it, so one
     * failing plugin does not halt the rest.
     */
    public TransitionFailedException() {
    }

    public TransitionFailedException(String message) {

        super(message);
    }

    public TransitionFailedException(String message, Throwable cause) {

        super(message, cause);
    }

    public TransitionFailedException(Throwable cause) {

        super(cause);
    }
}
