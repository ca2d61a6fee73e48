package ontool.engine.util;

import ontool.engine.Action;
import ontool.model.InternalClassModel;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;

/**
 * A keyed pool factory for {@link ontool.engine.Action Action}
 * instances, keyed by their {@link ontool.model.InternalClassModel
 * InternalClassModel}. Passivated actions are deactivated.
 *
 */
public class PoolableActionFactory
    extends BaseKeyedPoolableObjectFactory
{

	/**
	 * The key must be an InternalClassModel; any other key fails the cast.
	 */
	public Object makeObject(Object key) throws Exception {
		return new Action((InternalClassModel) key);
	}

	/**
	 * Runs when an Action returns to the pool, so pooled actions stay deactivated until borrowed
	 * again.
	 */
	public void passivateObject(Object key, Object obj) throws Exception {
		Action a = (Action) obj;
		a.deactivate();
	}

}
