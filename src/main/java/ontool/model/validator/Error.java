package ontool.model.validator;

/**
 * Error contains the information about an error.
 * 
 */
public class Error {

	/**
	 * -1 marks a field the definition did not set. Only level 0 is a warning; any other level,
	 * including -1, counts as an error.
	 */
	public int id = -1;
	public int level = -1;
	public String name = null;
	public String description = null;
	public boolean implemented = false;
	public String implementationNotes = null;

	public String toString() {
		return (level == 0 ? "Warning " : "Error ") + " id:" + id + ", level:"
			+ level + ", name:" + name + ", description:" + description
			+ ", implemented:" + implemented
			+ ", implementation notes:" + implementationNotes;
	}

	/**
	 * Return true if this error should cause other methods to stop.
	 * @return True if error is an error, false if warning (level 0).
	 */
	public boolean isError() {
		return level != 0;
	}

}
