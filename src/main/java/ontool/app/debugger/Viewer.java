package ontool.app.debugger;

import javax.swing.JComponent;

/**
 * Interface for viewers or editors of entities.
 */
public interface Viewer {

	/**
	 * Gets the viewer manager.
	 * 
	 * @return a viewer manager.
	 */
	public ViewerManager getManager();

	/**
	 * Gets the object scope.
	 * 
	 * @return the object scope.
	 */
	public Object getObject();

	/**
	 * Sets the object scope of the viewer.
	 * 
	 * @param object scope
	 */
	public void setObject(Object object);

	/**
	 * Gets the main viewer component.
	 * @return a JComponent.
	 */
	public JComponent getComponent();
	
	/** 
	 * This method is used to init this viewer.
	 */
	public void init();

	/** Disposes the viewer. */
	public void dispose();

	/** 
	 * Gets the string representation for the current object.
	 * @return a String.
	 */ 
	public String asString();

	/** This method is used to refresh its state. */
	public void refresh();

	/**
	 * Gets the title of the viewer.
	 * 
	 * @return the title of the viewer.
	 */
	public String getTitle();

	/** This method is used to set parent viewer. */
	public void setParent(Viewer parent);
	
	/** Gets parent viewer. */
	public Viewer getParent();
	
	/** Replaces this viewer */
	public void replace(Viewer v);

}
