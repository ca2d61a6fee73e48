/*
 * Supplies the base popup menu, which has a single Delete item. It also handles that menu's
 * actions: copy, paste and cut do nothing, and delete destroys the current model, logging any
 * failure instead of throwing it. It also provides a helper for building menu items and generates
 * default names from application properties. setModel must be called before a delete arrives,
 * since delete acts on that field.
 */
package ontool.app.modelview;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ontool.app.App;
import ontool.app.AppProperties;
import ontool.model.NameableModel;

import org.apache.log4j.Category;

public class DefaultMenuBuilder implements MenuBuilder,
												ActionListener {
	private Category cat = 
		Category.
		getInstance(DefaultMenuBuilder.class);
	protected App app = App.getInstance();
	protected AppProperties props = app.getProperties();
	protected NameableModel model;
	
	public static final Font menuFont1 = new Font("Dialog", Font.PLAIN, 12);
	public static final Font menuFont2 = new Font("Dialog", Font.BOLD, 12);
	public static final Font smallFont = new Font("Dialog", Font.PLAIN, 12);
	public static final Font mediumFont = new Font("Dialog", Font.BOLD, 18);
	public static final Font bigFont = new Font("Dialog", Font.BOLD, 24);
	
	public DefaultMenuBuilder() { }
	
	public void setModel(NameableModel model_) {	model = model_; }
	
	public void updateMenu(JPopupMenu menu) {
		menu.add(newMenuItem(this, "Delete", "delete", true));
	}
	
	public void actionPerformed(ActionEvent e) {		
		String command = e.getActionCommand();
		if (command.equals("copy")) { 
			return; 
		}
		else if (command.equals("paste")) { 
			return; 
		}
		else if (command.equals("cut")) { 
			return; 
		}
		else if (command.equals("delete")) {
			try { model.destroy(); }
			catch (Exception ex) {
				cat.error("Could not destroy model", ex);
			}
		}
	}
	
	/**
	 * Each item uses smallFont and reports its command to listener.
	 */
	public JMenuItem newMenuItem(ActionListener listener,
								 String title, String command, boolean enabled) {
		JMenuItem item = new JMenuItem(title);
		item.setActionCommand(command);
		item.addActionListener(listener);
		item.setFont(smallFont);
		item.setEnabled(enabled);
		return item;
	}
	
	/**
	 * Looks up the base name under "editor.default.<type>.name" (type "class" gives
	 * "editor.default.class.name") and has the application generate a name from it relative to the
	 * current model.
	 */
	protected String genName(String type) {
		return app.generateName(
			props.getProperty("editor.default."+type+".name"), model);
	}
	
	/**
	 * Same lookup, but the name is generated relative to the given parent instead of the current
	 * model.
	 */
	protected String genName(String type, NameableModel parent) {
		return app.generateName(
			props.getProperty("editor.default."+type+".name"), parent);
	}		
}
