/*
 * A combo box that edits one bean property through commons-beanutils. setEditorParam supplies the
 * choices as an Object[], and setBean and setPropertyName name the target. configure selects the
 * property's current value, and each action event writes the selection back with
 * BeanUtils.setProperty. Set the bean and the property name before calling configure or making any
 * selection, since both paths read them.
 */
package ontool.app.debugger;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Category;

public class ComboEditor extends JComboBox implements PropertyEditor {

	private Category cat = Category.getInstance(StringEditor.class);
	private String originalText;
	private String lastText;
	private Color colorOn = new Color(0xFFFFFF);
	private Color colorOff = new Color(0xCDCDCD);
	private String property;
	private Object bean;

	public ComboEditor() {
		// The chosen item is written back to the bean, as StringEditor does with its text.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					BeanUtils.setProperty(bean, property, getSelectedItem());
				} catch (Exception ex) {
					// Any failure while setting the property is rethrown unchecked from inside the
					// listener.
					throw new IllegalArgumentException("invalid bean/property");
				}
			}
		});
	}

	/**
	 * param must be an Object[]; any other type fails the cast with ClassCastException.
	 */
	public void setEditorParam(Object param) {
		setModel(new DefaultComboBoxModel((Object[])param));
	}


	public void setBean(Object bean) {
		this.bean = bean;
	}


	public void configure() {
		getModel().setSelectedItem(getPropertyValue());
	}


	public JComponent getComponent() {
		return this;
	}


	public void setPropertyName(String propertyName) {
		this.property = propertyName;
	}


	protected Object getPropertyValue() {
		try {
			return BeanUtils.getProperty(bean, property);
		} catch (Exception e) {
			throw new IllegalArgumentException("invalid bean/property");
		}
	}
}
