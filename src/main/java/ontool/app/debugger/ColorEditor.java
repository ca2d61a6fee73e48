/*
 * Edits a Color property of a bean through a button whose background shows the value. setBean and
 * setPropertyName must come before configure, which reads the property through PropertyUtils. A
 * click opens a chooser that starts at the current background, and the chosen colour is written
 * back to the bean.
 */
package ontool.app.debugger;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Property editor for colours: a button showing the colour, which opens a
 * colour chooser and sets the chosen colour on the bean.
 */
public class ColorEditor extends JButton implements PropertyEditor, ActionListener {
	private String property;
	private Object bean;

	public ColorEditor() {
		super(" ");
		addActionListener(this);
	}

	public void setEditorParam(Object editorParam) {
	}

	public void setBean(Object bean) {
		this.bean = bean;
	}

	public void setPropertyName(String propertyName) {
		this.property = propertyName;
	}

	public void configure() {
		// Throws ClassCastException if the property holds anything but a Color.
		setBackground((Color) getPropertyValue());
	}

	public JComponent getComponent() {
		return this;
	}

	public void actionPerformed(ActionEvent e) {
		Color c = JColorChooser.showDialog(this, property, getBackground());
		// A null result means the chooser was cancelled, so the bean and the button are left
		// unchanged.
		if (c != null) {
			try {
				PropertyUtils.setProperty(bean, property, c);
			} catch (Exception ex) {
				throw new IllegalArgumentException("invalid bean/property");
			}
			// This runs only after the write succeeds, so a failed set leaves the button showing
			// the old colour.
			setBackground(c);
		}
	}

	protected Object getPropertyValue() {
		try {
			return PropertyUtils.getProperty(bean, property);
		} catch (Exception e) {
			throw new IllegalArgumentException("invalid bean/property");
		}
	}
}
