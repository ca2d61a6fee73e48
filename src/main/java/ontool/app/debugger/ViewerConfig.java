package ontool.app.debugger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A saved viewer configuration: who made it, when, for which viewer class,
 * and the viewer's property values. Saved and loaded with XMLEncoder.
 */
public class ViewerConfig {
	private String name;
	private String author;
	private Date creation;
	private String viewer;
	private Map properties = new HashMap();

	public ViewerConfig() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Date getCreation() {
		return creation;
	}

	public void setCreation(Date creation) {
		this.creation = creation;
	}

	/** The viewer class name. */
	public String getViewer() {
		return viewer;
	}

	public void setViewer(String viewer) {
		this.viewer = viewer;
	}

	/** Property name to value. */
	public Map getProperties() {
		return properties;
	}

	public void setProperties(Map properties) {
		this.properties = properties;
	}
}
