package ontool.app.debugger;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Category;

/**
 * Property editor for strings.
 */
class StringEditor extends JTextField implements PropertyEditor, FocusListener, KeyListener {

	/** category */
	private Category cat = Category.getInstance(StringEditor.class);
	
	/** original text */
	private String originalText;
	
	/** last text */
	private String lastText;
	
	/** on color */
	private Color colorOn = new Color(255, 255, 255);
	
	/** off color */
	private Color colorOff = new Color(205, 205, 205);
	
	/** property */
	private String property;
	
	/** bean */
	private Object bean;
	
	/**
	 * Default constructor.
	 */
	public StringEditor() {
		super();
	}
	
	/**
	 * Create a configured string editor.
	 * 
	 * @param bean
	 * @param property
	 */
	public StringEditor(Object bean, String property) {
		this.property = property;
		this.bean = bean;
		// This constructor configures at once. With the no-arg form, setBean and setPropertyName
		// must be called before configure.
		configure();
	}

	/** @see PropertyEditor#configure() */
	public void configure() {
		
		// set saved text
		String _text = (String) getPropertyValue();
		setText(_text);
		this.lastText = _text;

		// Each configure call adds this as key and focus listener again.
		addKeyListener(this);
		addFocusListener(this);
		setBackground(colorOff);
		// originalText is the baseline that hasChanged compares against.
		originalText = _text;
	}
	
	/**
	 * Sets the last text.
	 * 
	 * @see JTextField#setText(String)
	 */
	public void setText(String t) {
		this.lastText = t;
		super.setText(t);
	}
	
	/**
	 * Sets the change on the editor component back to the bean; See method
	 * <code>hasChanged</code>.
	 */
	protected void commit() {
		// The committed text becomes the new baseline, so a later Enter or focus loss writes only
		// a new edit.
		if (hasChanged()) {
			lastText = getText(); // assume that the user has not made a mistake
			try {
					// BeanUtils converts the string to the property's type. Any failure becomes
					// IllegalArgumentException, and the cause is dropped.
					BeanUtils.setProperty(bean, property, getText());
					originalText = lastText;
			}
			catch (Exception e) {
				throw new IllegalArgumentException("invalid bean/property");
			}
		}
	}

	/** @see KeyListener#keyPressed(KeyEvent) */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			commit();
			// transferFocus leads to focusLost, which calls commit a second time with the same
			// text.
			transferFocus();
		}
	}
	/** @see KeyListener#keyReleased(KeyEvent) */
	public void keyReleased(KeyEvent e) {
	}
	/** @see KeyListener#keyTyped(KeyEvent) */
	public void keyTyped(KeyEvent e) {
	}


	/** @see java.awt.event.FocusListener#focusGained(FocusEvent) */
	public void focusGained(FocusEvent e) {
		setBackground(colorOn);
		if (getText() != null) {
			// The whole text is selected, so typing replaces the current value.
			select(0, getText().length());
		}
	}
	/** @see java.awt.event.FocusListener#focusLost(FocusEvent) */
	public void focusLost(FocusEvent e) {
		commit();
		setBackground(colorOff);
	}
		
	/**
	 * Checks if text field has changed.
	 * @return Returns a boolean.
	 */
	public boolean hasChanged() {
		// With no original text, any non-null text counts as a change.
		if (originalText == null) {
			return getText()!=null;
		}
		else {
			return !originalText.equals(getText());
		}
	}

	/**
	 * Sets the default text.
	 */
	public void setDefaultText(String t) {
		// Only the baseline for hasChanged changes; the displayed text stays as it is.
		this.originalText = t;
	}

	/** @see PropertyEditor#getComponent() */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * @see ontool.app.debugger.PropertyEditor#setBean(java.lang.Object)
	 */
	public void setBean(Object bean) {
		this.bean = bean;
	}

	/** @see PropertyEditor#setEditorParam(Object) */
	public void setEditorParam(Object editorParam) {
		// no params for string editor
	}

	/** @see PropertyEditor#setPropertyName(String) */
	public void setPropertyName(String propertyName) {
		this.property = propertyName;
	}

	/**
	 * Gets the value for the property.
	 */
	protected Object getPropertyValue() {
		try {
			// BeanUtils returns the value in string form, which configure casts to String.
			return BeanUtils.getProperty(bean, property);
		}
		catch (Exception e) {
			throw new IllegalArgumentException("invalid bean/property");
		}
	}

}
