/*
 * Lays out labelled widgets in a GridBagLayout, one row per addProperty call, with the widget at
 * its preferred width in column 0 and its label in column 1 taking all spare width. closeProperty
 * adds an empty panel across both columns that soaks up spare height and pushes the rows to the
 * top, so it goes after the last property.
 */
package installer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class 
PropertyListPanel
extends JPanel {

	private GridBagLayout
	gbl= new GridBagLayout();

	private GridBagConstraints 
	gbc= new GridBagConstraints();

	private int
	propertyCount= 0;

	public PropertyListPanel() {
		super();
		super.setLayout(gbl);
	}

	protected void addProperty(String prop, JComponent widget) {
		// The one constraints object is shared by every call, so each field used is set again
		// here.
		gbc.gridy = propertyCount++;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.ipadx = 4;
		gbc.ipady = 4;
		gbc.anchor = GridBagConstraints.NORTH;

		JLabel jl= new JLabel(prop);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(jl, gbc);
		add(jl);

		gbc.gridx = 0;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(widget, gbc);
		add(widget);
	}

	public void closeProperty() {
		gbc.gridy = propertyCount++;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.anchor = GridBagConstraints.NORTH;

		JPanel jp= new JPanel();
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(jp, gbc);
		add(jp);
	}
}
