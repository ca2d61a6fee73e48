package ontool.engine;

/**
 * Generic interface for events coming from objects in the Net
 **/
public interface NetObjectListener {	
	/**
	 * Advised of an event that occured in some object in the net
	 * @param event
	 **/
  void update(ObjectEvent event);
}
