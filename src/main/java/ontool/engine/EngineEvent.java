/*
 * Immutable notification that an engine passes to its observers, carrying the engine, an event id
 * from 100 to 109 and optional data such as a thrown exception.
 */
package ontool.engine;

public class EngineEvent {

	// events
	public static final int EV_TO_INIT = 100;
	public static final int EV_INIT = 101;
	public static final int EV_PAUSE = 102;
	public static final int EV_PLAY = 103;
	public static final int EV_STOP = 104;
	public static final int EV_EXCEPTION = 105;
	public static final int EV_PANIC = 106;
	public static final int EV_ITER = 107;
	public static final int EV_TO_CLEAN = 108;
	public static final int EV_CLEAN = 109;
	public static final int EV_BASE = 100;
	/**
	 * Indexed by id minus EV_BASE, so the order must match the values of the constants above.
	 */
	public static final String[] EV_NAMES = {
		"EV_TO_INIT",
		"EV_INIT",
		"EV_PAUSE",
		"EV_PLAY",
		"EV_STOP",
		"EV_EXCEPTION",
		"EV_PANIC",
		"EV_ITER",
		"EV_TO_CLEAN",
		"EV_CLEAN",
	};
		
	private Engine src;
	private int id;
	private Object data;

	public EngineEvent(Engine src, int id, Object data) {
		this.src = src;
		this.id = id;
		this.data = data;
	} 

	public EngineEvent(Engine src, int id) {
		this(src, id, null);
	} 

	public Engine getSource() {
		return src;
	}
	
	public int getId() {
		return id;
	}
	
	public Object getData() {
		return data;
	}
	
	public boolean isType(int id) {
		return this.id == id;
	}

	/**
	 * EV_ITER, 107, maps to index 7 and the name "EV_ITER"; an id outside 100 to 109 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getEventName() {
		return EV_NAMES[id - EV_BASE];
	}

	public String toString() {
		return getEventName();
	}
}
