/*
 * Shows a modal dialog holding one image label loaded through the application, centred over its
 * owner frame when shown. Clicking anywhere on the image closes it.
 */
package ontool.app.designer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import ontool.app.App;

public class AboutDialog extends JDialog {

	protected JLabel infoLabel;
	private App app = App.getInstance();
	
	public AboutDialog(JFrame parent) {
		super(parent, "About MELDENOR", true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new BorderLayout());
		setContentPane(panel);
		
		infoLabel = new JLabel(app.loadImageIcon("images/about.png"));
		infoLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// Disposing rather than hiding frees the dialog, so each use needs a new instance.
				dispose();
			}
		});
		panel.add(infoLabel, BorderLayout.CENTER);
		
		pack();
	}
	
	public void show() {
		// Center it inside the parent
		Dimension dlgSize = getPreferredSize();
		Dimension frmSize = getOwner().getSize();
		Point loc = getOwner().getLocationOnScreen();
		// Offsets the owner's screen position by half the size difference: a 400x300 owner at
		// (100,50) and a 200x100 dialog give (200,150).
		setLocation((frmSize.width-dlgSize.width)/2+loc.x, (frmSize.height-dlgSize.height)/2+loc.y);
		super.show();
	}
}
