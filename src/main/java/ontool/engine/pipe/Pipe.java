/*
 * Declares the single push operation through which objects enter a pipe.
 */
package ontool.engine.pipe;

public interface Pipe {
	void push(Object obj);
}
