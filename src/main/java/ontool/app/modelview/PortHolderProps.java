/*
 * Base property sheet for port holders, editing only the name. init() also locates the network two
 * levels up and keeps it in net for subclasses, such as the place sheet that lists the network's
 * classes.
 */
package ontool.app.modelview;

import ontool.model.NetworkModel;
import ontool.model.PortHolderModel;

import org.apache.log4j.Category;

public class PortHolderProps extends ModelPropertySheet {
	private Category cat =
		Category.getInstance(PortHolderProps.class);
	protected NetworkModel net;
	private PortHolderModel model;
	protected TextFieldEditor jName;

	public void init() {
		cat.debug("init");
		model = (PortHolderModel) getModel();
		// The model's grandparent must be a NetworkModel, as with a place whose parent is a page
		// inside a network.
		net = (NetworkModel) model.getParent().getParent();
		jName = new TextFieldEditor("", this);
		addProperty("Name", jName);
	}

	public void refresh() {
		cat.debug("refresh");
		jName.setText(model.getName());
	}

	public void apply() {
		cat.debug("apply");
		model.setName(jName.getText());
	}
}
