/*
 * Unchecked exception for pipe errors, such as popping an empty mailbox.
 */
package ontool.engine.pipe;

public class PipeException extends RuntimeException {

	public PipeException() {
		super();
	}

	public PipeException(String msg) {
		super(msg);
	}

}
