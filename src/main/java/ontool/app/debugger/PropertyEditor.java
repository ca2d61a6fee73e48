package ontool.app.debugger;

import javax.swing.JComponent;

/**
 * An editor for bean properties.
 */
public interface PropertyEditor {

	/**
	 * Sets the parameter for editor.
	 * 
	 * @param editorParam The editorParam to set.
	 */
	public void setEditorParam(Object editorParam);

	/**
	 * Sets the bean under edit.
	 * 
	 * @param bean The bean under edit.
	 */
	public void setBean(Object bean);

	/**
	 * Sets the name of the property.
	 * 
	 * @param propertyName The propertyName to set.
	 */
	public void setPropertyName(String propertyName);

	/**
	 * Configures the editor with the current bean and property name.
	 */
	public void configure();

	/**
	 * Gets the editing component.
	 * @return Returns a JComponent.
	 */
	public JComponent getComponent();

}
