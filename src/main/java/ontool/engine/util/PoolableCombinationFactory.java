/*
 * Keyed pool factory that makes NetObject arrays with one slot per sensor of the
 * InternalClassModel key, and nulls every slot when an array is returned to the pool.
 */
package ontool.engine.util;

import ontool.engine.NetObject;
import ontool.model.InternalClassModel;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;

public class PoolableCombinationFactory extends BaseKeyedPoolableObjectFactory {

	public Object makeObject(Object key) throws Exception {
		return new NetObject[((InternalClassModel)key).getSensorCount()];
	}
	
	public void passivateObject(Object key, Object obj) throws Exception {
		NetObject[] comb = (NetObject[])obj;
		for (int i = 0; i < comb.length; i++)
			comb[i] = null;
	}

}
