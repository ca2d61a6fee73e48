/*
 * Property sheet for a network. init() builds the field editors, refresh() copies name, author,
 * last modification time and imports from the model into them, and apply() writes back name,
 * author and imports. The modification time is only shown in a label and is never written back.
 */
package ontool.app.modelview;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import ontool.model.NetworkModel;

public class NetworkProps extends ModelPropertySheet {

	private NetworkModel model;
	private TextFieldEditor jName, jAuthor;
	private JLabel jModified;
	private ListEditor jImports;

	public void init() {
		this.model = (NetworkModel) getModel();
		jName = new TextFieldEditor("", this);
		addProperty("Name", jName);
		jAuthor = new TextFieldEditor("", this);
		addProperty("Author", jAuthor);
		jModified = new JLabel("");
		addProperty("Modified", jModified);
		jImports = new ListEditor(this);
		// Three rows are shown, and the scroll pane gives access to the rest.
		jImports.setVisibleRowCount(3);
		addProperty("Imports", new JScrollPane(jImports));
	}

	public void refresh() {
		jName.setText(model.getName());
		jAuthor.setText(model.getAuthor());
		// Two-digit day, month and year, then hour (0-23) and minute.
		DateFormat df = new SimpleDateFormat("dd/MM/yy HH:mm");
		String formatted = df.format(model.getLastModification());
		jModified.setText(formatted);
		// The import list is replaced as a whole on each refresh, and apply() stores the whole
		// edited list back.
		jImports.setDataList(model.getImports());
	}

	public void apply() {
		model.setName(jName.getText());
		model.setAuthor(jAuthor.getText());
		model.setImports(jImports.getDataList());
	}
}
