package ontool.engine.pipe;

import ontool.engine.Engine;
import ontool.engine.Interface;
import ontool.engine.NetObject;
import ontool.engine.Page;
import ontool.model.InterfaceModel;

import org.apache.log4j.Category;

/**
 * The connection between models and the network is accomplished
 * by means of interfaces. Interfaces are special-purpose circuit elements with
 * which one can plug elements from the context to circuits in the network, or
 * vice-versa. This class implements an interface to the global network context:
 * places representing the pipe heads of this interface may receive objects from
 * the pipe tail, which are deposited in those places. The provided action units
 * will then fetch those objects for further processing.
 */
public class PipeInputPlace extends Interface implements Pipe {

	/**
	 * Field initializers run after super(...) returns, so getPage() is called only after the
	 * Interface constructor has finished. Each page then logs under its own category.
	 */
	private Category cat = Category.getInstance(PipeInputPlace.class.getName()
			+ "@" + getPage().getName());

	public PipeInputPlace(Engine engine, InterfaceModel model, Page scope) {
		super(engine, model, scope);
	}

	/**
	 * Receives an object pushed into the pipe head of this interface and
	 * deposits it in the place this interface is fused with.
	 *
	 * @param obj the object to be pushed.
	 */
	public void push(Object obj) {
		putObject((NetObject) obj);
	}
}
