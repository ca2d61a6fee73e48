package ontool.app.debugger;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Fallback viewer for objects no registered viewer supports: shows the
 * object's text.
 */
public class DefaultViewer extends GenericViewer {
	private JLabel label;

	public DefaultViewer() {
	}

	public JComponent getComponent() {
		return label;
	}

	public void init() {
		label = new JLabel("", JLabel.CENTER);
		label.setPreferredSize(new Dimension(150, 30));
	}

	public void refresh() {
		label.setText(asString());
	}

	public void dispose() {
	}

	/** The title and refresh setting GenericViewer holds can be saved as a config. */
	public static ViewerInfo getInfo() {
		ViewerInfo info = new ViewerInfo("java.lang.Object", "Default viewer");
		info.setProperties(new PropertyInfo[] { new PropertyInfo("Title", "title"),
			new PropertyInfo("Ignore refresh", "ignoreRefresh") });
		return info;
	}
}
