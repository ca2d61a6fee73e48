package ontool.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;
import ontool.model.Model;
import ontool.model.PlaceModel;

import org.apache.commons.pool.KeyedObjectPool;
import org.apache.log4j.Category;

/**
 * A running place: it holds objects, lets the objects of an internal class
 * bid for their functions over the objects of the places feeding their
 * sensors, performs the chosen actions and delivers what they put on
 * effectors.
 */
public class Place extends GenericPlace implements EffectorHandler {

	private Category cat;
	private List objects = new ArrayList();
	/** combinations lent to this iteration's actions */
	private List combinations = new ArrayList();
	/** products waiting for cleanUp: pairs of target container and object */
	private List deliveries = new ArrayList();

	public Place(Engine engine, PlaceModel model, Page scope) {
		super(engine, model, scope);
		cat = Category.getInstance(Place.class.getName() + "@" + scope.getName());
	}

	/** A place is active when its class is an internal class with functions. */
	public boolean isActive() {
		Model type = getModel().getGenericType();
		return type instanceof InternalClassModel
			&& !type.getChildren(FunctionModel.class).isEmpty();
	}

	// ObjectContainer

	public void putObject(NetObject obj) {
		obj.__setContainer(this);
		objects.add(obj);
		if (obj instanceof InternalNetObjectImpl) {
			((InternalNetObjectImpl) obj).setEffectorHandler(this);
		}
		if (bNotify)
			notifyEvent(new PlaceEvent(this, PlaceEvent.EV_PUT_OBJECT, obj));
	}

	public void removeObject(NetObject obj) {
		if (objects.remove(obj)) {
			obj.__setContainer(null);
			if (bNotify)
				notifyEvent(new PlaceEvent(this, PlaceEvent.EV_REMOVE_OBJECT, obj));
		}
	}

	public List getObjects() {
		return objects;
	}

	// iteration

	/**
	 * For each object, each function of its class and each binding of the
	 * function's sensors to objects of the F1 places, the object evaluates the
	 * function and adds the actions it bids for.
	 */
	public void createActions(List actions) throws UserException {
		InternalClassModel icm = (InternalClassModel) getModel().getGenericType();
		KeyedObjectPool combPool = getEngine().getCombinationPool();
		KeyedObjectPool actionPool = getEngine().getActionPool();
		GenericPlace[] f1 = getF1();
		List funcs = icm.getChildren(FunctionModel.class);
		for (Iterator i = new ArrayList(objects).iterator(); i.hasNext();) {
			InternalNetObjectImpl obj = (InternalNetObjectImpl) i.next();
			for (Iterator j = funcs.iterator(); j.hasNext();) {
				FunctionModel func = (FunctionModel) j.next();
				int[] alpha = func.getAlpha();
				List[] sources = new List[alpha.length];
				boolean bound = true;
				for (int k = 0; k < alpha.length; k++) {
					GenericPlace src = f1[alpha[k]];
					sources[k] = src == null ? null : new ArrayList(((ObjectContainer) src).getObjects());
					bound = bound && sources[k] != null && !sources[k].isEmpty();
				}
				if (!bound)
					continue;
				int[] pos = new int[alpha.length];
				do {
					NetObject[] comb;
					try {
						comb = (NetObject[]) combPool.borrowObject(icm);
					} catch (Exception e) {
						throw new EngineException("could not borrow a combination", e);
					}
					combinations.add(comb);
					for (int k = 0; k < alpha.length; k++)
						comb[alpha[k]] = (NetObject) sources[k].get(pos[k]);
					try {
						obj.generateActions(actions, comb, func, actionPool);
					} catch (UserException ue) {
						throw ue;
					} catch (Exception e) {
						throw new UserException(obj, e);
					}
				} while (next(pos, sources));
			}
		}
	}

	/** Advances the binding counters; false after the last binding. */
	private static boolean next(int[] pos, List[] sources) {
		for (int k = pos.length - 1; k >= 0; k--) {
			if (++pos[k] < sources[k].size())
				return true;
			pos[k] = 0;
		}
		return false;
	}

	/** Gives each object the engine's initial balance and a clean fire count. */
	public void prepare() {
				for (Iterator i = objects.iterator(); i.hasNext();) {
			InternalNetObjectImpl obj = (InternalNetObjectImpl) i.next();
			obj.setBalance(getEngine().getInitialBalance());
			obj.setFireCount(0);
		}
	}

	/** The requester performs the action's function. */
	public void performAction(Action action) throws UserException {
		InternalNetObjectImpl obj = action.getRequester();
		obj.__attachAction(action, true);
		try {
			obj.prePerform();
			obj.__perform();
			obj.postPerform();
		} catch (Exception e) {
			throw new UserException(obj, e);
		} catch (AssertionError e) {
			throw new UserException(obj, e);
		} finally {
			obj.__detachAction();
		}
	}

		/**
	 * Holds the product for the V2 place of the effector until cleanUp; an
	 * effector with no link leads back to this place.
	 */
	public void sendObjectToEffector(int beta, NetObject product, Action action) {
		GenericPlace target = getV2()[beta];
		deliveries.add(target == null ? this : target);
		deliveries.add(product);
	}

	/** Delivers the products and returns the iteration's combinations to the pool. */
	public void cleanUp() {
		for (Iterator i = deliveries.iterator(); i.hasNext();) {
			ObjectContainer target = (ObjectContainer) i.next();
			target.putObject((NetObject) i.next());
		}
		deliveries.clear();
		InternalClassModel icm = (InternalClassModel) getModel().getGenericType();
		for (Iterator i = combinations.iterator(); i.hasNext();) {
			try {
				getEngine().getCombinationPool().returnObject(icm, i.next());
			} catch (Exception e) {
				throw new EngineException("could not return a combination", e);
			}
		}
		combinations.clear();
	}

	public void dump() {
		StringBuffer s = new StringBuffer(getPage().getName()).append('.').append(getName()).append(" = {");
		for (Iterator i = objects.iterator(); i.hasNext();) {
			s.append(((NetObject) i.next()).__getName()).append(i.hasNext() ? " " : "");
		}
		cat.debug(s.append('}').toString());
	}
}
