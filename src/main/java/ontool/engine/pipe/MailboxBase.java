package ontool.engine.pipe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides the listener handling to a Mailbox,
 * by implementing {@link #addListener( MailboxListener )},
 * {@link #removeListener( MailboxListener )} and
 * {@link #removeAllListeners()}. It also provides the
 * {@link #notifyPop( Object )} and {@link #notifyPush( Object )}
 * methods for concrete subclasses to notify their listeners.
 *
 */
public abstract class MailboxBase implements Mailbox {

	private List listeners = new ArrayList();

	public void addListener(MailboxListener ml) {
		// Duplicates are kept, so a listener added twice is notified twice. removeListener drops
		// only the first copy.
		listeners.add(ml);
	}

	public void removeListener(MailboxListener ml) {
		listeners.remove(ml);
	}

	public void removeAllListeners() {
		listeners.clear();
	}

	/**
	 * Listeners run in registration order on the caller's thread. One that throws stops the rest
	 * from being notified.
	 */
	protected void notifyPop(Object obj) {
		for (Iterator i = listeners.iterator(); i.hasNext();)
			((MailboxListener) i.next()).mailboxPop(obj);
	}

	protected void notifyPush(Object obj) {
		for (Iterator i = listeners.iterator(); i.hasNext();)
			((MailboxListener) i.next()).mailboxPush(obj);
	}

}
