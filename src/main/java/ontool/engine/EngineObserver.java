package ontool.engine;

/**
 * Engine observers implement this interface
 */
public interface EngineObserver {
	/** Receives the events in the engine. */
	void update(EngineEvent e);
}
