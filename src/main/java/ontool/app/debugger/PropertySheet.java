/*
 * Lays out property editors as label and editor rows in a two-column grid. addProperty appends
 * rows until configure adds a filler row and closes the sheet. After that, addProperty throws
 * IllegalStateException until reset removes all components.
 */
package ontool.app.debugger;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ontool.app.App;

import org.apache.log4j.Category;

/**
 * A general panel for setting property values.
 */
public class PropertySheet extends JPanel {

	/** app */
	protected final static App app = App.getInstance();

	/** category */
	protected Category cat = Category.getInstance(PropertySheet.class);

	/** grid bag layout */
	private GridBagLayout gbl = new GridBagLayout();
	
	/** grid bag constraints */
	private GridBagConstraints gbc = new GridBagConstraints();
	
	/** property count */
	private int propertyCount = 0;
	
	/** closed */
	private boolean closed = false;

	/**
	 * Default constructor.
	 */
	protected PropertySheet() {
		// Constraints are set through this same layout object, so it must stay the panel's layout.
		setLayout(gbl);
	}
	
	/**
	 * Resets the property sheet.
	 */
	public void reset() {
		removeAll();
		closed = false;
	}
	
	/**
	 * Configures the component.
	 */
	public void configure() {
		closeProperty();
	}

	/**
	 * Adds a property editor.
	 * 
	 * @param propName property name
	 * @param editor custom editor
	 */
	public void addProperty(String propName, PropertyEditor editor) {
		
		// configure
		editor.configure();
		// The editor is configured before the closed check, so a call on a closed sheet still
		// configures the editor before it throws.
		JComponent jc = editor.getComponent();
		
		if (closed) {
			throw new IllegalStateException("property sheet is closed");
		}
		
		// Each row takes the next index; reset does not clear the counter, so rows added after a
		// reset continue below the earlier indices.
		this.gbc.gridy = propertyCount++;
		this.gbc.gridwidth = 1;
		this.gbc.gridheight = 1;
		this.gbc.ipadx = 4;
		this.gbc.ipady = 4;
		this.gbc.anchor = GridBagConstraints.NORTH;
		this.gbc.insets = new Insets(2, 2, 2, 2);

		JLabel jLabel = new JLabel(propName);
		gbc.gridx = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(jLabel, gbc);
		add(jLabel);
		
		gbc.gridx = 1;
		// The editor column gets all the extra width, while the label column, with weight 0, keeps
		// its preferred width.
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(jc, gbc);
		add(jc);
	}
	
	/**
	 * Closes the form.
	 */
	private void closeProperty() {
		
		// A second configure without a reset throws here.
		if (closed) {
			throw new IllegalStateException("property sheet is closed");
		}

		gbc.gridy = propertyCount++;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.anchor = GridBagConstraints.NORTH;

		JPanel dummy = new JPanel();
		gbc.gridx = 0;
		gbc.weightx = 1;
		// The filler spans both columns and takes all the extra height, which keeps the rows
		// packed at the top.
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(dummy, gbc);
		add(dummy);
		closed = true;
	}

}
