package ontool.engine.pipe;

import java.util.ArrayList;
import java.util.List;

/**
 * This mailbox stores a FIFO list of objects.
 */
public class DefaultMailbox extends MailboxBase {

	// a simple mailbox: just a list
	private List lnkObjects = new ArrayList();

	/**
	 * New objects go to the end of the list, so index 0 is always the oldest entry. Listeners hear
	 * of each push and pop.
	 */
	public void push(Object obj) {
		lnkObjects.add(obj);
		notifyPush(obj);
	}

	public Object pop() {
		if (lnkObjects.isEmpty())
			throw new PipeException("mailbox is empty");
		// Removing index 0 keeps FIFO order; the ArrayList shifts every remaining entry down by
		// one on each pop.
		Object obj = lnkObjects.remove(0);
		notifyPop(obj);
		return obj;
	}

	public int size() {
		return lnkObjects.size();
	}

	public Object peek() {
		if (lnkObjects.isEmpty())
			throw new PipeException("mailbox is empty");
		return lnkObjects.get(0);
	}

}
