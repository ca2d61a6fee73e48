/*
 * Edits a Font property of a bean through a combo box listing the system's font families.
 * configure reads the current font and selects its family. Only after that does it register the
 * listener, so the initial selection does not write back. Each later selection builds a font with
 * the new family but the old style and size, and sets it on the bean.
 */
package ontool.app.debugger;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Property editor for fonts: the choice of font family; style and size are
 * kept from the bean's current font.
 */
public class FontEditor extends JComboBox implements PropertyEditor, ActionListener {
	private String property;
	private Object bean;
	/**
	 * Holds the last font read or written; actionPerformed takes its style and size from here, so
	 * configure must run first.
	 */
	private Font font;

	public FontEditor() {
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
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
		font = (Font) getPropertyValue();
		setSelectedItem(font.getFamily());
		// Registering here, and not in the constructor, keeps setSelectedItem above from firing a
		// write. Calling configure twice would add the listener twice.
		addActionListener(this);
	}

	public JComponent getComponent() {
		return this;
	}

	public void actionPerformed(ActionEvent e) {
		font = new Font((String) getSelectedItem(), font.getStyle(), font.getSize());
		try {
			PropertyUtils.setProperty(bean, property, font);
		} catch (Exception ex) {
			// The cause is dropped, so only the generic message reaches the caller.
			throw new IllegalArgumentException("invalid bean/property");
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
