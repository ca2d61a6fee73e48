/*
 * Keeps one code editor window per network model, through which the network's init and clean
 * implementation texts are edited. open() looks the model up in a static map: an existing editor
 * is brought to the front, otherwise a new one is built, given its two text editors, packed and
 * registered. The editor observes its model so that a BEING_DESTROYED event closes it. dispose()
 * drops the map entry and the observer before the superclass dispose runs.
 */
package ontool.app.modelview;

import java.util.Hashtable;
import java.util.Map;

import ontool.model.ModelEvent;
import ontool.model.ModelObserver;
import ontool.model.NetworkModel;

import org.apache.log4j.Category;

class NetworkCodeEditor extends AbstractCodeEditor implements ModelObserver {

	protected static final Category cat =
		Category.getInstance(NetworkCodeEditor.class);
	private NetworkModel networkModel;

	/**
	 * Maps each NetworkModel to its open editor. Entries are added only by open() and removed only
	 * by dispose().
	 */
	private static Map lockedNetworks = new Hashtable();

	protected NetworkCodeEditor(NetworkModel model) {
		super("Network " + model.getName());
		networkModel = model;
		networkModel.addObserver(this);
	}

	private void initEditors() {
		addEditor(new init_TextWrapper(networkModel), "init");
		addEditor(new clean_TextWrapper(networkModel), "clean");
	}

	public static NetworkCodeEditor open(NetworkModel netModel) {
		NetworkCodeEditor pce;
		if (lockedNetworks.containsKey(netModel)) {
			pce = (NetworkCodeEditor) lockedNetworks.get(netModel);
			pce.toFront();
		} else {
			pce = new NetworkCodeEditor(netModel);
			// Editors are added before pack() so the window is sized around both of them.
			pce.initEditors();
			pce.pack();
			lockedNetworks.put(netModel, pce);
		}
		return pce;
	}

	public void dispose() {
		// Removing the entry first makes a later open() build a fresh editor instead of returning
		// this disposed one.
		lockedNetworks.remove(networkModel);
		networkModel.removeObserver(this);
		super.dispose();
	}

	/**
	 * @see ontool.model.ModelObserver#update(ontool.model.ModelEvent)
	 */
	public void update(ModelEvent me) {
		if (me.isType("BEING_DESTROYED")) {
			// Closes the editor when its network is being destroyed, so no window is left editing
			// a dead model.
			forceDispose();
		}
	}

	/**
	 * Adapts the network's init implementation text to the TextWrapper interface that the editor
	 * reads and writes.
	 */
	private static class init_TextWrapper implements TextWrapper {
		private NetworkModel network;

		public init_TextWrapper(NetworkModel network) {
			this.network = network;
		}

		public void setText(String text) {
			network.setInitImpl(text);
		}

		public String getText() {
			return network.getInitImpl();
		}
	}

	private static class clean_TextWrapper implements TextWrapper {
		private NetworkModel network;

		public clean_TextWrapper(NetworkModel network) {
			this.network = network;
		}

		public void setText(String text) {
			network.setCleanImpl(text);
		}

		public String getText() {
			return network.getCleanImpl();
		}
	}
}
