/*
 * A text field that calls apply on its property sheet when Enter is pressed; the sheet is held
 * from construction.
 */
package ontool.app.modelview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * Text property editor; Enter applies the property sheet.
 */
public class TextFieldEditor extends JTextField implements ActionListener {
	private ModelPropertySheet propertySheet;

	public TextFieldEditor(String text, ModelPropertySheet ps) {
		super(text);
		propertySheet = ps;
		addActionListener(this);
	}

	/**
	 * Fires on Enter, so typing alone applies nothing until Enter is pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		propertySheet.apply();
	}
}
