package meldenor.plugin;

/**
 * Raised when the plugin manager or a plugin fails; it may nest the exception
 * that caused the failure.
 */
public class PluginException extends Exception {

    public PluginException() {
    }

    public PluginException(String message) {
        super(message);
    }

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }

    public PluginException(Throwable cause) {
        super(cause);
    }
}
