package ontool.model.validator;

import ontool.model.Model;

/**
 * Validation errors are flags that are set while checking a model
 * for correctness. They optionally contain notes and a link to the
 * model they apply to.
 */
public class ValidationError {

	/** The Model that the error is for. */
	private Model model = null;
	/** The type of of the error. */
	private int code = -1;
	/** Optional notes associated with this error. */
	private Object notes = null;

	public ValidationError(Model model, int code)
	{
		this.model = model;
		this.code = code;
	}//constructor

	/**
	 * notes may be any object. toString prints its string form, or "null" when absent.
	 */
	public ValidationError(Model model, int code, Object notes)
	{
		this.model = model;
		this.code = code;
		this.notes = notes;
	}//constructor

	/**
	 * Returns a string representation of this error containing the error code, the model,
	 * the model's class name and the notes.
	 * @return String representation of this error.
	 */
	public String toString()
	{
		// An error with no model prints null as its class.
		return "Error code " + code + ", at model " + model + " of class " + (model == null ? null : model.getClass().getName()) + ", Notes: " + notes + ".";
	}//toString

	/**
	 * Returns the code that describes this error.
	 * @return int code.
	 */
	public int getCode()
	{
		return code;
	}//getCode

	/**
	 * Returns the model that this error is associated with.
	 * @return Model used by this error.
	 */
	public Model getModel()
	{
		return model;
	}//getModel

	/**
	 * Return the notes associated with this error.
	 * @return the notes Object associated with this error.
	 */
	public Object getNotes()
	{
		return notes;
	}
}
