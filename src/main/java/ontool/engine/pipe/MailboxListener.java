package ontool.engine.pipe;

/**
 * Receives the objects that a MailboxBase reports through notifyPush and notifyPop.
 */
public interface MailboxListener {

	/**
	 * Notifies that some monitored mailbox has popped the provided
	 * object.
	 *
	 * @param obj the object just popped from the notifying mailbox.
	 */
	void mailboxPop(Object obj);

	/**
	 * Notifies that some monitored mailbox has received the pushed object.
	 *
	 * @param obj the object that was pushed into the notifying mailbox.
	 */
	void mailboxPush(Object obj);

}
