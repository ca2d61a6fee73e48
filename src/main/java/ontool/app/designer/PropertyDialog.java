/*
 * A modal settings dialog with four tabs (General, Visual, Names, Code Generator) edits the app's
 * display, save and code generation settings and the default names held in its properties. The
 * constructor loads each control from App or AppProperties and registers a listener on it that
 * enables the Apply button; the colour buttons' listener also opens a chooser. Nothing changes
 * until apply() copies every control back. OK and Apply call apply(), and Save Now calls it before
 * writing the config. Cancel and closing the window dispose the dialog without applying.
 */
package ontool.app.designer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import ontool.app.App;
import ontool.app.AppProperties;

import org.apache.log4j.Category;

/**
 * Dialog to show config settings
 *
 */
public class PropertyDialog extends JDialog implements ActionListener {
	/**
	 * Column width of each default-name text field on the Names tab.
	 */
	private static final int COLS = 20;

	/**
	 * Visual tab controls: the constructor reads their initial values from App getters, and
	 * apply() writes them back through the matching setters.
	 */
	private PropertyPanel visualPanel;
	private JCheckBox showGridCB;
	private JCheckBox showPageLimitsCB;
	private JCheckBox showHighlightingCM;
	private JCheckBox snapToGridCB;
	private JCheckBox antialiasingCB;
	private JButton bgColorJB;
	private JButton gridColorJB;
	private JSpinButton gridSizeSB;
	private JSpinButton snapToGridSizeSB;

	/**
	 * General tab controls; the recent-file count is kept in props rather than App.
	 */
	private PropertyPanel generalPanel;
	private JButton saveNowJB;
	private JSpinButton numRecentFilesSB;
	private JCheckBox saveOnExitCB;

	/**
	 * Code Generator tab controls; the two text areas sit inside scroll panes, and the scroll
	 * panes are what get placed on the panel.
	 */
	private PropertyPanel codeGenPanel;
	private JCheckBox autocleanCB;
	private JTextArea classpathTA;
	private JScrollPane classpathSP;
	private JTextArea workDirTA;
	private JScrollPane workDirSP;
	private JCheckBox autoSaveCB;

	/**
	 * Names tab: each field edits one editor.default.*.name property, read in the constructor and
	 * written in apply().
	 */
	private PropertyPanel namePanel;
	private JTextField networkNameTF;
	private JTextField eclassNameTF;
	private JTextField iclassName;
	private JTextField sensorName;
	private JTextField stateName;
	private JTextField effectorName;
	private JTextField functionName;
	private JTextField pageName;
	private JTextField rootPageName;
	private JTextField placeName;
	private JTextField kobjName;
	private JTextField interfName;
	private JTextField superPlaceName;
	private JTextField pubPrivLinkName;
	private JTextField privPubLinkName;

	/**
	 * Apply starts disabled; every change listener re-enables it, and pressing Apply disables it
	 * again.
	 */
	private JButton okJB;
	private JButton cancelJB;
	private JButton applyJB;
	private JButton helpJB;
	private Category cat = Category.getInstance("ontool.gui.PropertyDialog");

	private JTabbedPane jTabbedPane;
	private JPanel southPanel;
	private JPanel genPanel;
	private JPanel southGenPanel;

	private App app;
	private AppProperties props;
	/**
	 * Shared listeners: one instance of each serves all controls of its kind, since none of them
	 * needs to know which control fired.
	 */
	private CheckBoxListener cbl;
	private JTextFieldListener jtl;
	private JSpinButtonListener jsbl;

	/**
	 * Create dialog
	 * @param owner			JFrame containing this dialog
	 */
	public PropertyDialog(JFrame owner) {
		// The third argument makes the dialog modal, so its owner frame is blocked while it is
		// open.
		super(owner, "MELDENOR Properties", true);
		cat.info("opening PropertyDialog");

		// Closing from the window frame disposes the dialog without calling apply(), the same as
		// Cancel.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// The shared App supplies the current values; props is its property store, read for the
		// named settings here and written in apply().
		app = App.getInstance();
		props = app.getProperties();

		/** Create a common Listener **/
		cbl = new CheckBoxListener();

		/** Build components for Visual tab **/
		showGridCB = new JCheckBox("", app.isShowGrid());
		// Item events fire on both tick and untick, so any toggle enables Apply, even one that
		// returns a box to its first state.
		showGridCB.addItemListener(cbl);
		showPageLimitsCB = new JCheckBox("", app.isPageMarginsVisible());
		showPageLimitsCB.addItemListener(cbl);
		showHighlightingCM = new JCheckBox("", app.isShowHighlighting());
		showHighlightingCM.addItemListener(cbl);
		snapToGridCB = new JCheckBox("", app.isSnapToGrid());
		snapToGridCB.addItemListener(cbl);
		antialiasingCB = new JCheckBox("", app.isAntialiasing());
		antialiasingCB.addItemListener(cbl);
		bgColorJB = new JButton();
		bgColorJB.setBackground(app.getBackgroundColor());
		// The button's background colour is the setting itself: the listener replaces it with the
		// chosen colour, and apply() reads it back.
		bgColorJB.addActionListener(new ButtonListener(bgColorJB));
		gridColorJB = new JButton();
		gridColorJB.setBackground(app.getGridColor());
		gridColorJB.addActionListener(new ButtonListener(gridColorJB));

		jsbl = new JSpinButtonListener();
		gridSizeSB =
			new JSpinButton(1, 200, app.getGridSize(), 1);
		gridSizeSB.addActionListener(jsbl);
		snapToGridSizeSB =
			new JSpinButton(1, 200, app.getSnapToGridSize(), 1);
		snapToGridSizeSB.addActionListener(jsbl);

		// Rows appear in the order addProperty is called, and closeProperty must come last so the
		// filler row is placed below every property.
		visualPanel = new PropertyPanel();
		visualPanel.addProperty("Show Grid", showGridCB);
		visualPanel.addProperty("Snap To Grid", snapToGridCB);
		visualPanel.addProperty("Show Page Limits", showPageLimitsCB);
		visualPanel.addProperty("Show Highlighting", showHighlightingCM);
		visualPanel.addProperty("Antialiasing", antialiasingCB);
		visualPanel.addProperty("Grid Size", gridSizeSB);
		visualPanel.addProperty("Snap to Grid Size", snapToGridSizeSB);
		visualPanel.addProperty("Background Color", bgColorJB);
		visualPanel.addProperty("Grid Color", gridColorJB);
		visualPanel.closeProperty();

		/** Build components for General tab **/
		saveOnExitCB = new JCheckBox("", app.isSaveConfigOnExit());
		saveOnExitCB.addItemListener(cbl);
		numRecentFilesSB =
			new JSpinButton(1, 40, props.getIntProperty("last.file.count"), 1);
		numRecentFilesSB.addActionListener(jsbl);

		generalPanel = new PropertyPanel();
		generalPanel.addProperty("Save On Exit", saveOnExitCB);
		generalPanel.addProperty(
			"Number of Recent Files",
			numRecentFilesSB);
		generalPanel.closeProperty();

		// The SaveNow action command routes this button to the save branch of actionPerformed.
		saveNowJB = new JButton("Save Now");
		saveNowJB.setActionCommand("SaveNow");
		saveNowJB.addActionListener(this);
		southGenPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		southGenPanel.add(saveNowJB);

		// genPanel, not generalPanel, becomes the General tab, so the Save Now button sits centred
		// beneath the property rows.
		genPanel = new JPanel(new BorderLayout());
		genPanel.add(generalPanel, BorderLayout.CENTER);
		genPanel.add(southGenPanel, BorderLayout.SOUTH);

		/** Build components for CodeGenerator tab **/

		autocleanCB = new JCheckBox("", app.isAutoClean());
		autocleanCB.addItemListener(cbl);
		jtl = new JTextFieldListener();
		// 4 rows by 20 columns with line wrap; horizontal scrolling is turned off below because
		// wrapped lines never overflow sideways.
		classpathTA =
			new JTextArea(props.getProperty("ext.class.path"), 4, 20);
		classpathTA.setLineWrap(true);
		// Typing in the text areas, rather than document changes, is what enables Apply.
		classpathTA.addKeyListener(jtl);

		classpathSP =
			new JScrollPane(
				classpathTA,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// The work directory is edited as free text and passed to App unchanged in apply().
		workDirTA = new JTextArea(app.getWorkDir(), 4, 20);
		workDirTA.setLineWrap(true);
		workDirTA.addKeyListener(jtl);

		workDirSP =
			new JScrollPane(
				workDirTA,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		autoSaveCB = new JCheckBox("", app.isSaveOnCompile());
		autoSaveCB.addItemListener(cbl);

		codeGenPanel = new PropertyPanel();
		codeGenPanel.addProperty("Auto clean", autocleanCB);
		codeGenPanel.addProperty("Auto save", autoSaveCB);
		codeGenPanel.addProperty("External classpath", classpathSP);
		codeGenPanel.addProperty("Work directory", workDirSP);
		codeGenPanel.closeProperty();

		/** Build components for Names tab **/

		networkNameTF =
			new JTextField(
				props.getProperty("editor.default.network.name"),
				COLS);
		networkNameTF.addKeyListener(jtl);
		eclassNameTF =
			new JTextField(
				props.getProperty("editor.default.eclass.name"),
				COLS);
		eclassNameTF.addKeyListener(jtl);
		iclassName =
			new JTextField(
				props.getProperty("editor.default.iclass.name"),
				COLS);
		iclassName.addKeyListener(jtl);
		sensorName =
			new JTextField(
				props.getProperty("editor.default.sensor.name"),
				COLS);
		sensorName.addKeyListener(jtl);
		stateName =
			new JTextField(props.getProperty("editor.default.state.name"), COLS);
		stateName.addKeyListener(jtl);
		effectorName =
			new JTextField(
				props.getProperty("editor.default.effector.name"),
				COLS);
		effectorName.addKeyListener(jtl);
		functionName =
			new JTextField(
				props.getProperty("editor.default.function.name"),
				COLS);
		functionName.addKeyListener(jtl);
		pageName =
			new JTextField(props.getProperty("editor.default.page.name"), COLS);
		pageName.addKeyListener(jtl);
		rootPageName =
			new JTextField(
				props.getProperty("editor.default.rootPage.name"),
				COLS);
		rootPageName.addKeyListener(jtl);
		placeName =
			new JTextField(props.getProperty("editor.default.place.name"), COLS);
		placeName.addKeyListener(jtl);
		kobjName =
			new JTextField(props.getProperty("editor.default.kobj.name"), COLS);
		kobjName.addKeyListener(jtl);
		interfName =
			new JTextField(
				props.getProperty("editor.default.interface.name"),
				COLS);
		interfName.addKeyListener(jtl);
		superPlaceName =
			new JTextField(
				props.getProperty("editor.default.superplace.name"),
				COLS);
		superPlaceName.addKeyListener(jtl);
		pubPrivLinkName =
			new JTextField(
				props.getProperty("editor.default.pubPrivLink.name"),
				COLS);
		pubPrivLinkName.addKeyListener(jtl);
		privPubLinkName =
			new JTextField(
				props.getProperty("editor.default.privPubLink.name"),
				COLS);
		privPubLinkName.addKeyListener(jtl);
		
		namePanel = new PropertyPanel();
		namePanel.addProperty("Network", networkNameTF);
		namePanel.addProperty("External class", eclassNameTF);
		namePanel.addProperty("Internal class", iclassName);
		namePanel.addProperty("Sensor", sensorName);
		namePanel.addProperty("State", stateName);
		namePanel.addProperty("Effector", effectorName);
		namePanel.addProperty("Function", functionName);
		namePanel.addProperty("Page", pageName);
		namePanel.addProperty("Root page", rootPageName);
		namePanel.addProperty("Place", placeName);
		namePanel.addProperty("Kernel object", kobjName);
		namePanel.addProperty("Interface", interfName);
		namePanel.addProperty("Superplace", superPlaceName);
		namePanel.addProperty("Public-private link", pubPrivLinkName);
		namePanel.addProperty("Private-public link", privPubLinkName);
		
		namePanel.closeProperty();

		/** Add JPanels to JTabbedPane **/
		jTabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// The tabs appear in the order added, so General is the first one shown.
		jTabbedPane.add("General", genPanel);
		jTabbedPane.add("Visual", visualPanel);
		jTabbedPane.add("Names", namePanel);
		jTabbedPane.add("Code Generator", codeGenPanel);

		okJB = new JButton("OK");
		okJB.setActionCommand("OK");
		okJB.addActionListener(this);
		applyJB = new JButton("Apply");
		applyJB.setActionCommand("Apply");
		applyJB.addActionListener(this);
		applyJB.setEnabled(false);
		cancelJB = new JButton("Cancel");
		cancelJB.setActionCommand("Cancel");
		cancelJB.addActionListener(this);
		helpJB = new JButton("Help");
		helpJB.setActionCommand("Help");
		helpJB.addActionListener(this);

		southPanel = new JPanel();
		southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		southPanel.add(okJB);
		southPanel.add(applyJB);
		southPanel.add(cancelJB);
		southPanel.add(helpJB);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(southPanel, BorderLayout.SOUTH);
		getContentPane().add(jTabbedPane, BorderLayout.CENTER);

		// pack() sizes the dialog to its preferred size; resizing is then turned off, so that size
		// is kept.
		pack();

		setResizable(false);
	}

	/**
	 * Show dialog centered over its owner
	 */
	public void show() {
		// Centres on the owner window rather than the screen: screenSize holds the owner's size.
		// For example, an 800x600 owner at (100,50) and a 400x300 dialog give x = (800-400)/2+100
		// = 300 and y = (600-300)/2+50 = 200. A dialog larger than its owner gets a negative
		// offset and overhangs to the left and top. getLocationOnScreen requires the owner to be
		// showing.
		Dimension dimension = getPreferredSize();
		Dimension screenSize = getOwner().getSize();
		Point screenPoint = getOwner().getLocationOnScreen();

		setLocation(
			(screenSize.width - dimension.width) / 2 + screenPoint.x,
			(screenSize.height - dimension.height) / 2 + screenPoint.y);
		super.show();
	}

	/**
	 * This method actually affects app & props
	 */
	public void apply() {
		// Copies every control unconditionally, changed or not, in this order: visual settings,
		// names, code generation, then general.
		app.setShowGrid(showGridCB.isSelected());
		app.setPageMarginsVisible(showPageLimitsCB.isSelected());
		app.setShowHighlighting(showHighlightingCM.isSelected());
		app.setSnapToGrid(snapToGridCB.isSelected());
		app.setAntialiasing(antialiasingCB.isSelected());
		// Colours are taken from the button backgrounds that ButtonListener set.
		app.setBackgroundColor(bgColorJB.getBackground());
		app.setGridColor(gridColorJB.getBackground());
		app.setGridSize(gridSizeSB.getValue());
		app.setSnapToGridSize(snapToGridSizeSB.getValue());
		app.setWorkDir(workDirTA.getText());

		props.setProperty(
			"editor.default.network.name",
			networkNameTF.getText());
		props.setProperty(
			"editor.default.eclass.name",
			eclassNameTF.getText());
		props.setProperty("editor.default.iclass.name", iclassName.getText());
		props.setProperty(
			"editor.default.sensor.name",
			sensorName.getText());
		props.setProperty("editor.default.state.name", stateName.getText());
		props.setProperty(
			"editor.default.effector.name",
			effectorName.getText());
		props.setProperty(
			"editor.default.function.name",
			functionName.getText());
		props.setProperty("editor.default.page.name", pageName.getText());
		props.setProperty(
			"editor.default.rootPage.name",
			rootPageName.getText());
		props.setProperty("editor.default.place.name", placeName.getText());
		props.setProperty("editor.default.kobj.name", kobjName.getText());
		props.setProperty(
			"editor.default.interface.name",
			interfName.getText());
		props.setProperty(
			"editor.default.superplace.name",
			superPlaceName.getText());
		props.setProperty(
			"editor.default.pubPrivLink.name",
			pubPrivLinkName.getText());
		props.setProperty(
			"editor.default.privPubLink.name",
			privPubLinkName.getText());

		app.setAutoClean(autocleanCB.isSelected());
		app.setSaveOnCompile(autoSaveCB.isSelected());
		// The external class path is kept in ext.class.path, from which the class path is rebuilt,
		// with the network file's folder as on a file change.
		props.setProperty("ext.class.path", classpathTA.getText());
		app.resetClasspath();
		// Without an open network file, only the reset happens and no folder is added.
		if (app.getNetworkFile() != null)
			app.addToClasspath(app.getNetworkFile().getParent());

		app.setSaveConfigOnExit(saveOnExitCB.isSelected());
		// Written under the same key the constructor read, so reopening the dialog shows the
		// applied count.
		props.setProperty(
			"last.file.count",
			numRecentFilesSB.getValue());
	}

	/**
	 * Button press events are handled here
	 */
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the action command strings set in the constructor; Help and any unmatched
		// command fall through to the final branch.
		String cmd = e.getActionCommand();

		if (cmd.equals("OK")) {
			// OK applies the settings and then closes the dialog.
			apply();
			dispose();
		} else if (cmd.equals("Apply")) {
			apply();
			// Apply leaves the dialog open and disables its own button until the next edit.
			applyJB.setEnabled(false);
		} else if (cmd.equals("Cancel")) {
			// Cancel discards only the edits made since the last Apply; settings already applied
			// stay in effect.
			dispose();
		} else if (cmd.equals("SaveNow")) {
			// Applying first means the saved config includes edits not yet applied; the Apply
			// button's enabled state is left as it was.
			apply();

			try {
				app.saveConfig();
			} catch (IOException ee) {
				// A failed save is logged and shown; the dialog stays open.
				cat.error("could not save config in PropertyDialog " + ee);
				JOptionPane.showMessageDialog(
					this,
					"Could not save the settings:\n" + ee.getMessage(),
					"Error",
					JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// Reached by the Help button.
			JOptionPane.showMessageDialog(
				this,
				"Feature not yet available",
				"Information",
				JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Turn on Apply button for changes
	 * in JCheckBox that are events when ticked or unticked.
	 */
	private class CheckBoxListener implements ItemListener {
		/**
		 * Any checkbox state change, in either direction, enables Apply.
		 */
		public void itemStateChanged(ItemEvent e) {
			PropertyDialog.this.applyJB.setEnabled(true);
		}
	}

	/**
	 * Turn on Apply button for changes
	 * in all JSpinButtons
	 */
	private class JSpinButtonListener implements ActionListener {
		/**
		 * Fires on each spin-button action, whatever the new value.
		 */
		public void actionPerformed(ActionEvent e) {
			PropertyDialog.this.applyJB.setEnabled(true);
		}
	}

	/**
	 * Turn on Apply button for changes
	 * in colors
	 */
	private class ButtonListener implements ActionListener {
		/**
		 * The button whose background holds the colour being edited.
		 */
		JButton button;

		public ButtonListener(JButton b) {
			button = b;
		}

		/**
		 * The chooser opens over the main frame with the current colour preselected. Apply is
		 * enabled even if the chooser is cancelled.
		 */
		public void actionPerformed(ActionEvent e) {
			Color chosen =
				JColorChooser.showDialog(
					PropertyDialog.this.app.getMainFrame(),
					"Choose a Color",
					button.getBackground());
			// the chooser returns null when cancelled; keep the current color then
			if (chosen != null) {
				button.setBackground(chosen);
			}
			PropertyDialog.this.applyJB.setEnabled(true);
		}
	}

	/**
	 * Turn on Apply button for changes
	 * in JTextFields
	 */
	private class JTextFieldListener implements KeyListener {
		/**
		 * Only keys that produce characters fire keyTyped, so cursor movement alone does not
		 * enable Apply; pressed and released events are ignored.
		 */
		public void keyTyped(KeyEvent e) {
			PropertyDialog.this.applyJB.setEnabled(true);
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}
	}

	/**
	 *
	 * PropertyDialog uses this inner class to build the panel that
	 * shows boolean Properties and numeric Properties
	 */
	private class PropertyPanel extends JPanel {
		/**
		 * A single constraints object is reused for every cell and overwritten field by field on
		 * each call.
		 */
		private GridBagLayout gbl = new GridBagLayout();
		private GridBagConstraints gbc = new GridBagConstraints();
		/**
		 * Index of the next free grid row; it grows by one for each property and once more for the
		 * filler.
		 */
		private int propertyCount = 0;

		private PropertyPanel() {
			setLayout(gbl);
		}

		//All properties are a label + JComponent
		protected void addProperty(String propName, JComponent jc) {
			// Post-increment puts the first property on row 0, the second on row 1, and so on.
			gbc.gridy = propertyCount++;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.ipadx = 4;
			gbc.ipady = 4;
			gbc.anchor = GridBagConstraints.CENTER;

			JLabel jLabel =
				new JLabel(propName + ":  ", SwingConstants.RIGHT);
			gbc.gridx = 0;
			// Extra width is split 30/70 between the label column and the component column.
			gbc.weightx = 0.3;
			gbc.weighty = 0.;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbl.setConstraints(jLabel, gbc);
			add(jLabel);

			gbc.gridx = 1;
			gbc.weightx = 0.7;
			gbc.weighty = 0.;
			// NONE keeps the component at its preferred size, pinned to the top-left of its cell.
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbl.setConstraints(jc, gbc);
			add(jc);
		}

		/**
		 * Adds an empty filler panel spanning both columns. Because every property row has weighty
		 * 0, this row with weighty 1 takes all the extra height and keeps the rows packed at the
		 * top. On the Visual tab's nine properties, for example, it lands on row 9.
		 */
		private void closeProperty() {
			gbc.gridy = propertyCount++;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.ipadx = 0;
			gbc.ipady = 0;
			gbc.anchor = GridBagConstraints.NORTH;

			JPanel dummy = new JPanel();
			gbc.gridx = 0;
			gbc.weightx = 1.;
			gbc.weighty = 1.;
			gbc.fill = GridBagConstraints.BOTH;
			gbl.setConstraints(dummy, gbc);
			add(dummy);
		}
	} /** End of inner class PropertyPanel **/
}
