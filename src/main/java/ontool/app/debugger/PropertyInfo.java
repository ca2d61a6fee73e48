package ontool.app.debugger;

/**
 * Information about a property.
 */
public class PropertyInfo {

	private String label;

	private String name;
	
	private String editor;
	
	private Object editorParam;
		
	public PropertyInfo(String label, String name) {
		this(label, name, null, null);
	}
	
	public PropertyInfo(String label, String name, String editor) {
		this(label, name, editor, null);
	}

	/**
	 * The shorter constructors leave editor and editorParam null.
	 */
	public PropertyInfo(String label, String name, String editor, Object editorParam) {
		super();
		this.label = label;
		this.name = name;
		this.editor = editor;
		this.editorParam = editorParam;
	}
	
	/**
	 * Gets the editor class.
	 * @return Returns a String.
	 */
	public String getEditor() {
		// The editor is a class name held as a string, or null when none was given.
		return editor;
	}
	/**
	 * Gets an object containing editor parameters.
	 * @return Returns a Object.
	 */
	public Object getEditorParam() {
		return editorParam;
	}
	/**
	 * Gets the property name.
	 * @return Returns a String.
	 */
	public String getName() {
		return name;
	}
	/**
	 * Gets the property label.
	 * @return Returns a String.
	 */
	public String getLabel() {
		return label;
	}
}
