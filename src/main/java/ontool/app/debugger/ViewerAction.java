package ontool.app.debugger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Displays the viewer of this class when perfmed.
 */
public class ViewerAction implements ActionListener {

	/** manager */
	private ViewerManager manager;
	
	/** viewer class */
	private Class viewerClass;
	
	/** object */
	private Object obj;
	
	/**
	 * Creates a new ViewerAction object.
	 * 
	 * @param vc viewer class
	 */
	public ViewerAction(ViewerManager manager, Object obj, Class vc) {
		this.obj = obj;
		this.viewerClass = vc;
		this.manager = manager;
	}
	
	/** @see java.awt.event.ActionListener */
	public void actionPerformed(ActionEvent e) {
		// The object and viewer class are fixed at construction, so every action asks the manager
		// for a frame of the same pair.
		manager.showViewerFrame(obj, viewerClass);
	}
	
}
