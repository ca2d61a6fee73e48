/*
 * Carries an integer id and optional data from a source queue to a destination queue, and
 * subclasses supply the event name that toString prints. The source is set once, by
 * MessageQueue.post, and a second setSource call throws.
 */
package ontool.engine.util;

public abstract class Message {
	private MessageQueue src;
	private MessageQueue dst;
	private int id;
	private Object data;

	public Message(MessageQueue dst, int id) {
		this(dst, id, null);
	}

	public Message(MessageQueue dst, int id, Object data) {
		this.dst = dst;
		this.id = id;
		this.data = data;
	}

	public void setSource(MessageQueue src) {
		if( this.src != null )
			throw new MessageQueueException("source already set");
		this.src = src;
	}

	public int getId() {
		return id;
	}

	public MessageQueue getSource() {
		return src;
	}

	public MessageQueue getDestination() {
		return dst;
	}

	public Object getData() {
		return data;
	}

	public boolean hasId(int id) {
		return this.id == id;
	}

	public abstract String getEventName();

	public String toString() {
		return getEventName();
	}
}
