/*
 * Edits a ViewerConfig's name and author in a modal dialog and writes them back only on OK. The
 * static edit method builds the dialog with the fields filled in. It then blocks in setVisible
 * until a button disposes the dialog, and afterwards reads the ok flag that actionPerformed set.
 */
package ontool.app.debugger;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog editing a viewer configuration's name and author.
 */
public class EditConfigInfoDialog extends JDialog implements ActionListener {
	private JTextField name = new JTextField(20);
	private JTextField author = new JTextField(20);
	/**
	 * Stays false if the window is closed from its frame, so closing counts as cancel.
	 */
	private boolean ok = false;

	private EditConfigInfoDialog(String title, ViewerConfig config) {
		setTitle(title);
		// Modality makes setVisible in edit block until the dialog closes, and edit relies on that
		// to read the result afterwards.
		setModal(true);
		name.setText(config.getName());
		author.setText(config.getAuthor());
		JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
		fields.add(new JLabel("Name"));
		fields.add(name);
		fields.add(new JLabel("Author"));
		fields.add(author);
		JPanel buttons = new JPanel();
		JButton okButton = new JButton("OK");
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in a field triggers OK.
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(null);
	}

	public void actionPerformed(ActionEvent e) {
		// Any command other than "ok" is treated as cancel.
		ok = "ok".equals(e.getActionCommand());
		dispose();
	}

	/**
	 * Lets the user edit the config's name and author.
	 * 
	 * @return false if the user cancelled, leaving the config unchanged.
	 */
	public static boolean edit(String title, ViewerConfig config) {
		EditConfigInfoDialog d = new EditConfigInfoDialog(title, config);
		d.setVisible(true);
		// The config is touched only on OK, so cancelling leaves both values as they were.
		if (d.ok) {
			config.setName(d.name.getText());
			config.setAuthor(d.author.getText());
		}
		return d.ok;
	}
}
