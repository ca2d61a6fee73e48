/*
 * Carries an engine request or reply on a MessageQueue; getEventName maps id 102 to NAMES[2],
 * "REQ_PLAY".
 */
package ontool.engine;

import ontool.engine.util.Message;
import ontool.engine.util.MessageQueue;

public class EngineMessage extends Message implements EngineMessages {

	public EngineMessage(MessageQueue dst, int id) {
		super(dst, id);
	}

	public EngineMessage(MessageQueue dst, int id, Object data) {
		super(dst, id, data);
	}

	public String getEventName() {
		return NAMES[getId() - BASE_ID];
	}
}
