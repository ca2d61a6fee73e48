/*
 * Extends the port holder sheet with a combo box for choosing the class of a place, offering every
 * class in the enclosing network.
 */
package ontool.app.modelview;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import ontool.model.ClassModel;
import ontool.model.PlaceModel;

public class PlaceProps extends PortHolderProps {

	private PlaceModel model;
	private ComboBoxEditor jType;

	public void init() {
		super.init();
		model = (PlaceModel) getModel();
		jType = new ComboBoxEditor(this);
		addProperty("Class", jType);
	}

	public void refresh() {
		super.refresh();
		// The choices are rebuilt from the network's classes on each refresh, so classes added
		// since then show up.
		jType.setModel(
			new DefaultComboBoxModel(
				new Vector(net.getChildren(ClassModel.class))));
		jType.setDefaultSelectedItem(model.getClassType());
	}

	public void apply() {
		super.apply();
		// The selected item is one of the ClassModel children offered in refresh().
		model.setClassType((ClassModel) jType.getSelectedItem());
	}
}
