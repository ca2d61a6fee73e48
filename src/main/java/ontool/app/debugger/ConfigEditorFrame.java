/*
 * Wraps a PropertySheet in a 200x300 scroll pane inside a resizable, closable, maximizable
 * internal frame. The constructor adds the frame to the given desktop at (200, 200) and shows it.
 */
package ontool.app.debugger;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

public class ConfigEditorFrame extends JInternalFrame {

	public ConfigEditorFrame(JDesktopPane desktop, PropertySheet propertySheet) {
		super("Config Editor", true, true, true, false);
		getContentPane().setLayout(new BorderLayout());
		JScrollPane scp = new JScrollPane(propertySheet);
		getContentPane().add(scp, BorderLayout.CENTER);
		scp.setPreferredSize(new Dimension(200, 300));
		this.setLocation(200, 200);
		desktop.add(this);
		this.pack();
		this.show();
	}
}
