/*
 * Numbers engine message ids consecutively from 100: request/reply pairs, with REPLY_ERROR at 108
 * between pause and step.
 */
package ontool.engine;

/**
 * Defines the event IDs as constants
 */
public interface EngineMessages {
	int REQ_INIT = 100;
    int REPLY_INIT = REQ_INIT + 1;

    int REQ_PLAY = REPLY_INIT + 1; 
    int REPLY_PLAY = REQ_PLAY + 1;

    int REQ_STOP = REPLY_PLAY + 1; 
    int REPLY_STOP = REQ_STOP + 1;

    int REQ_PAUSE = REPLY_STOP + 1; 
    int REPLY_PAUSE = REQ_PAUSE + 1;
	
	int REPLY_ERROR = REPLY_PAUSE + 1;
	
    int REQ_STEP = REPLY_ERROR + 1; 
    int REPLY_STEP = REQ_STEP + 1;
	int BASE_ID = REQ_INIT;
	
	/**
	 * The entry order must follow id order, because names are found at index id minus BASE_ID.
	 */
	String[] NAMES = {
		"REQ_INIT",
		"REPLY_INIT",
		"REQ_PLAY",
		"REPLY_PLAY",
		"REQ_STOP",
		"REPLY_STOP",
		"REQ_PAUSE",
		"REPLY_PAUSE",
		"REPLY_ERROR",
		"REQ_STEP",
		"REPLY_STEP"
	};
}
