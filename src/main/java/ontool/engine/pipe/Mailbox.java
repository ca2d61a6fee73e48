package ontool.engine.pipe;

/**
 * A mailbox stores a FIFO list of objects pushed to it.
 */
public interface Mailbox {

	/**
	 * Pushes a new object to this mailbox.
	 */
	void push(Object obj);

	/**
	 * Pops the oldest object in this mailbox.
	 */
	Object pop();

	/**
	 * Gets the number of objects in this mailbox.
	 */
	int size();

	/**
	 * Peeks the oldest object in this mailbox, without removing it.
	 */
	Object peek();

}
