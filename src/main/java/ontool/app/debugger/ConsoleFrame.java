/*
 * A console internal frame: a read-only, light-yellow text area in a 450x150 scroll pane, with an
 * input field below it. The frame can be resized, maximized and iconified, but not closed. It adds
 * itself to the desktop and ends hidden until it is made visible again.
 */
package ontool.app.debugger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ontool.engine.EngineFacade;

import org.apache.log4j.Category;

public class ConsoleFrame extends JInternalFrame {

	/**
	 * One logger shared by all consoles.
	 */
	private static final Category cat = Category.getInstance(ConsoleFrame.class);
	private JScrollPane scp;
	private JDesktopPane desktop;
	private JTextArea ta;
	private JTextField linetf;

	public ConsoleFrame(EngineFacade engine, JDesktopPane desktop) {
		super("Console", true, false, true, true);
		this.desktop = desktop;
		desktop.add(this);
		getContentPane().setLayout(new BorderLayout());
		ta = new JTextArea("");
		getContentPane().add(ta, BorderLayout.CENTER);
		ta.setEditable(false);
		ta.setBackground(new Color(0xFF, 0xFF, 0xE0));
		linetf = new JTextField("");
		getContentPane().add(linetf, BorderLayout.SOUTH);
		scp = new JScrollPane(ta);
		scp.setPreferredSize(new Dimension(450, 150));
		// scp wraps ta and takes the CENTER slot, replacing the direct add of ta above.
		getContentPane().add(scp, BorderLayout.CENTER);
		pack();
		// pack and show lay the frame out before it is moved and then hidden.
		show();
		setLocation(255, 0);
		setVisible(false);
	}
}
