/*
 * Unchecked error for a full queue or a message source set twice.
 */
package ontool.engine.util;

public class MessageQueueException extends RuntimeException {

	public MessageQueueException( String msg ) {
		super( msg );
	}

}
