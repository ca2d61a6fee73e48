package ontool.app.debugger;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

import ontool.app.App;

import org.apache.log4j.Category;

/**
 * Internal frame for viewers.
 */
public class ViewerFrame extends JInternalFrame implements Observer {

	/** class category */
	private Category cat = Category.getInstance(ViewerFrame.class);
	
	/** app */
	private static App app = App.getInstance();

	/** manager */
	private ViewerManager manager;

	/** scroll pane */
	private JScrollPane scp;

	/** desktop */
	private JDesktopPane desktop;

	/** viewer */
	private GenericViewer viewer;
	
	/** destroy viewer on dispose */
	private boolean destroyViewerOnDispose = true;

	/**
	 * Creates a new viewer frame.
	 */
	public ViewerFrame(GenericViewer viewer, JDesktopPane desktop) {
		// The frame is resizable, closable, maximizable and iconifiable.
		super("ViewerFrame", true, true, true, true);
		this.viewer = viewer;
		this.desktop = desktop;
		this.manager = viewer.getManager();
		desktop.add(this);
		setLocation(100, 100);
		// The frame is registered as observer before __init, so notifications sent while the
		// viewer initializes reach it.
		viewer.addObserver(this);
		viewer.__init();
		viewer.__refresh();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new ViewerPanel(viewer), BorderLayout.CENTER);
		pack();
		show();
	}

	/**
	 * Gets the viewer.
	 * 
	 * @return Returns a Viewer.
	 */
	public Viewer getViewer() {
		return viewer;
	}

	/**
	 * Gets the desktop for this frame.
	 */
	public JDesktopPane getDesktop() {
		return desktop;
	}

	/** @see java.util.Observer#update(Observable, Object) */
	public void update(java.util.Observable observable, Object data) {
		// DISPOSE comes from the viewer side, so closing the frame must not call destroyViewer on
		// the manager again.
		if ("DISPOSE".equals(data)) {
			this.destroyViewerOnDispose = false;
			dispose();
		}
		else if ("SET_TITLE".equals(data)) {
			setTitle(viewer.getTitle());
		}
		else if ("REPLACE".equals(data)) {
			// Observation moves from the old viewer to its replacement. The old viewer is not
			// destroyed here.
			viewer.deleteObserver(this);
			viewer = viewer.getReplacedBy();
			viewer.addObserver(this);
			pack();
		}
	}

	/**
	 * Viewer frame is beeing closed.
	 */
	public void dispose() {
		viewer.deleteObserver(this);
		// Only a close started from the frame destroys the viewer through the manager.
		if (destroyViewerOnDispose) {
			manager.destroyViewer(viewer);
		}
		super.dispose();
	}

}
