package ontool.app.debugger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
 * This class holds information about the viewer. The class lists the name and
 * object type supported by this viewer. The list contains the instances of
 * classes that can be viewed using the current visual viewer.
 * 
 * <pre>
 * 
 * ViewerInfo viewerInfo = new ViewerInfo(&quot;java.lang.String&quot;, &quot;string viewer&quot;);
 *  
 * </pre>
 */
public class ViewerInfo {

	/** category */
	private Category cat = Category.getInstance(ViewerInfo.class);
	
	/** supported classes */
	private String supportedClasses;
	
	/** name */
	private String name;
	
	/** description */
	private String description;
	
	/** author */
	private String author;
	
	/** comments */
	private String comments;
	
	/** properties */
	private PropertyInfo[] properties;
	
	/** classes */
	private String classes[];

	/**
	 * supportedClasses stays null here until setSupportedClasses is called. supports fails with a
	 * NullPointerException before that.
	 */
	public ViewerInfo() {
		String s = getClass().getName();
		// The name is the simple name of this info object's class, for example
		// "ontool.app.debugger.ViewerInfo" becomes "ViewerInfo".
		name = s.substring(s.lastIndexOf(".") + 1);
	}

	/**
	 * Creates a viewer info.
	 * 
	 * @param supportedClasses delimited list of classes that can be viewed;
	 * one can use '*' to indicate that every object can be shown
	 * @param desc description of the viewer
	 */
	public ViewerInfo(String supportedClasses, String desc) {
		String s = supportedClasses.trim();
		// Commas become spaces because supports splits the list on whitespace only, for example
		// "a.B, c.D" becomes "a.B  c.D".
		this.supportedClasses = s.replaceAll(",", " ");
		this.description = desc;
		s = getClass().getName();
		name = s.substring(s.lastIndexOf(".") + 1);
	}

	/**
	 * Gets the author.
	 * @return Returns a String.
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * Gets the comments.
	 * @return Returns a String.
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Gets the description.
	 * @return Returns a String.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Gets the properties arroy.
	 * @return Returns a PropertyInfo[].
	 */
	public PropertyInfo[] getProperties() {
		return this.properties;
	}

	/**
	 * Sets the author.
	 * @param author The author to set.
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Sets the comments.
	 * @param comments The comments to set.
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Sets the description.
	 * @param desc The description to set.
	 */
	public void setDescription(String desc) {
		this.description = desc;
	}

	/**
	 * Sets the properties.
	 * @param properties The properties to set.
	 */
	public void setProperties(PropertyInfo[] properties) {
		this.properties = properties;
	}

	/**
	 * Sets the supported classes.
	 * @param support The supported classes to set.
	 */
	public void setSupportedClasses(String support) {
		// Commas become spaces as in the constructor, and supports splits the new list again.
		this.supportedClasses = support.replaceAll(",", " ");
		classes = null;
	}

	/**
	 * Checks if this viewer know how to handle the object of the specific type.
	 * @param c
	 * @return wether the class is correct
	 */
	public boolean supports(Class c) {

		// show everything
		if ("*".equals(supportedClasses)) {
			return true;
		}

		// The list is split into class names only once, on the first call that gets past the "*"
		// check.
		if (classes == null) {
	
			// create the classes
			Collection entries = new ArrayList();
			StringTokenizer st = new StringTokenizer(supportedClasses);
			while (st.hasMoreTokens()) {
				entries.add(st.nextToken());
			}
			classes = (String[]) entries.toArray(new String[entries.size()]);
		}
		
		for (int i = 0; i < classes.length; i++) {
			Class supportedClass = null;
			try {
				// A class that cannot be loaded is skipped, and the later entries are still tried.
				supportedClass = Class.forName(classes[i]);
			}
			catch (ClassNotFoundException cnfe) {
				cat.error("could not load class for supported class " + classes[i]);
				continue;
			}
			// isAssignableFrom lets subclasses and implementors of a listed type match too.
			if (supportedClass.isAssignableFrom(c)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the supported classes.
	 * 
	 * @return the supported classes.
	 */
	public String getSupportedClasses() {
		return this.supportedClasses;
	}

	/**
	 * Gets the name of the viewer.
	 * 
	 * @return the name of the viewer.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Sets the name of the viewer.
	 * 
	 * @param name the name of the viewer.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
