package ontool.engine;

/**
 * implement this class to have initialisation/cleanup code (like autoconnections, etc)
 */
public abstract class EngineSupport {
	public abstract void init();
	public abstract void clean();
}
