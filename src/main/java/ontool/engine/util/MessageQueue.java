/*
 * Fixed-capacity circular buffer of messages with blocking reads. To post a message, a queue
 * stamps itself as the message's source and stores the message in the destination queue's buffer,
 * which wakes threads blocked in that queue's read. postAndWait then reads from the sending queue
 * itself, so it returns only once some message has been posted back to that queue.
 */
package ontool.engine.util;

import org.apache.log4j.Category;

public class MessageQueue {
	private final Category cat;
	
	private Message[] queue;
	/**
	 * tail indexes the oldest message, and the next free slot is (tail + count) % queue.length.
	 */
	private int tail;
	private int count;
	private Object owner;
	private String name;
	
	public MessageQueue(String name, Object owner, int size) {
		cat = Category.getInstance( MessageQueue.class
				.getName() + ".[" + name + "]" );
		cat.debug("initing[name="+name+", owner="+owner+", size="+size+"]");
		queue = new Message[size];
		tail = 0;
		count = 0;
		this.owner = owner;
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public Object getOwner() {
		return owner;
	}
	
	public boolean isEmpty() {
		return count == 0;
	}

	public int getCount() {
		return count;
	}

	public synchronized void post( Message message ) throws MessageQueueException {
		if (cat.isDebugEnabled()) {
			cat.debug("posting message " + message);
		}
		message.setSource(this);
		message.getDestination().put(message);
	}
	

	public synchronized Message postAndWait(Message message) throws MessageQueueException {
		post( message );
		return read();
	}

	/**
	 * Blocks until a message is there. An interrupt ends the wait: the thread keeps its interrupt
	 * status, the queue is left as it was and null is returned.
	 */
	public synchronized Message read() {
		Message aux;
		cat.debug("waiting message... ");
		try {
			while (count == 0)
				wait();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		count--;
		aux = queue[tail];
		// Clearing the slot drops the queue's reference to the message just read.
		queue[tail]=null;
		tail = (tail+1) % queue.length;
		cat.debug("received message " + aux);
		return aux;
	}

	public synchronized Message peek() throws MessageQueueException {
		if (count == 0)
			return null;
		else
			return queue[tail];
	}

	private synchronized void put(Message message) throws MessageQueueException {
		// A full queue throws instead of blocking or overwriting the oldest entry.
		if(count >= queue.length)
			throw new MessageQueueException(name+": out of space");
		// Example: with capacity 4, tail 3 and count 2, the message goes to slot (3+2)%4 = 1,
		// wrapping past the end.
		queue[(tail + count) % queue.length] = message;
		count++;
		notifyAll();
	}

}
