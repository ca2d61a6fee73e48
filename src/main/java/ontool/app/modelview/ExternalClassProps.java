/*
 * A property sheet with two text fields, Name and Java class. They are loaded from an external
 * class model by refresh and written back by apply. init must run first, because it binds the
 * model and creates the fields.
 */
package ontool.app.modelview;

import ontool.model.ExternalClassModel;

public class ExternalClassProps extends ModelPropertySheet {
	
	
	private ExternalClassModel model;
	private TextFieldEditor jName;
	private TextFieldEditor jExtClass;
	
	public ExternalClassProps() {}

	public void init() {
		this.model = (ExternalClassModel)this.getModel();
		jName = new TextFieldEditor("", this);
		addProperty("Name", jName);
		jExtClass = new TextFieldEditor("", this);
		addProperty("Java class", jExtClass); 
	}

	public void refresh() {
		jName.setText(model.getName());
		jExtClass.setText(model.getExtClass()); 
	}

	public void apply() {
		model.setName(jName.getText());
		model.setExtClass(jExtClass.getText()); 
	}
}
