/*
 * A combo box that pushes a changed selection to its property sheet when an item is chosen or
 * Enter is pressed. It then keeps the applied item as the new baseline, so the same choice is not
 * applied twice.
 */
package ontool.app.modelview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

public class ComboBoxEditor extends JComboBox
implements ActionListener, KeyListener {
	private ModelPropertySheet propertySheet;
	private Object defaultSelectedItem;
	
public ComboBoxEditor(ModelPropertySheet aPropertySheet) {
	propertySheet = aPropertySheet;
	addActionListener(this);
	addKeyListener(this);
}
	
public void actionPerformed(ActionEvent e) { 
	apply(); 
}
	
public void keyPressed(KeyEvent e) {
	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		apply();
		transferFocus();
	}
}
	
public void keyReleased(KeyEvent e) { }

public void keyTyped(KeyEvent e) { }

/**
 * Resets the visible choice to the new default when the two differ. Such a setSelectedItem call
 * can fire actionPerformed, but apply finds nothing changed.
 */
public void setDefaultSelectedItem(Object defaultItem) {
	defaultSelectedItem = defaultItem;
	if (hasChanged()) setSelectedItem(defaultItem);
}

/**
 * A null selection counts as unchanged.
 */
public boolean hasChanged() {
	if (getSelectedItem() != null) {
		return !getSelectedItem().equals(defaultSelectedItem);
	}
	else return false;
}
	
public void apply() {
	if (hasChanged()) {
		defaultSelectedItem = getSelectedItem();
		propertySheet.apply();
	}
}
}
