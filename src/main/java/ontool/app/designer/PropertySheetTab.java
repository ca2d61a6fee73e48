/*
 * A tab pane at the bottom shows the selected model's property sheet on one tab and its editable
 * comment on the other. It registers itself with the app as both property sheet and observer, and
 * on a SET_SELECTED_MODEL notification it switches to the app's current selection. Before each
 * switch, any comment text typed for the previous model is written back to it if it differs.
 */
package ontool.app.designer;

import java.awt.Color;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import ontool.app.App;
import ontool.app.modelview.ModelPropertySheet;
import ontool.model.Model;

public class PropertySheetTab extends JTabbedPane implements Observer {
    private App app = App.getInstance();
    private JPanel dummyPanel = new JPanel();
    private JTextArea textArea;
    private JScrollPane textAreaSCP;
    private ModelPropertySheet ps;

    private Color bgColorOn = Color.white;
    private Color bgColorOff = new Color(200, 200, 200);
    private Model _model;

    
    public PropertySheetTab() {
        super(JTabbedPane.BOTTOM);
        setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        textArea = new JTextArea("");
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        textArea.setMargin(new Insets(5, 5, 5, 5));
        app.setPropertySheet(this);

        textAreaSCP = 
            new JScrollPane(textArea,
			        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        textAreaSCP.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
        
        // The comment area stays disabled and grey until a model is selected.
        textArea.setEnabled(false);
        textArea.setBackground(bgColorOff);
        
        add("Properties", dummyPanel);
        add("Comments", textAreaSCP);
        
        app.addObserver(this);
    }
    
    /**
     * Writes the comment area back to the previous model only when it differs. Blank text leaves a
     * null comment null. The comparison uses the trimmed text, but the untrimmed text is what gets
     * stored.
     */
    private void flushComments () {
        if (_model == null) {
            return;
        }
        
        String text = textArea.getText().trim();
        String comment = _model.getComment();

        if (comment == null) {
            if (text.length() == 0) {
                return;
            } else {
                _model.setComment(textArea.getText());
            }
        } else if (!comment.equals(text)) {
            _model.setComment(textArea.getText());
        }
    }
    
    public void setSelectedModel(Model model) {
        flushComments();
        
        if (model == null) {
            textArea.setText("");
            textArea.setEnabled(false);
            textArea.setBackground(bgColorOff);

            // Tab 0 is the Properties tab; the placeholder panel takes the sheet's place there.
            setComponentAt(0, dummyPanel);
            if (ps != null) {
                // The outgoing sheet is cleaned before the reference is dropped.
                ps.clean();
            }
            ps = null;

        } else {
            textArea.setText(model.getComment());
            textArea.setEnabled(true);
            textArea.setBackground(bgColorOn);

            if (ps != null) {
                ps.clean();
            }
            // get may return null for a model with no sheet, in which case the placeholder panel
            // is shown.
            ps = ModelPropertySheet.get(model);
            if (ps != null) {
                setComponentAt(0, ps);
            } else {
                setComponentAt(0, dummyPanel);
            }
        }
        
        repaint();
        // _model is updated last, so the flush at the start of this method always targets the
        // previous selection.
        _model = model;
    }

    public void update(Observable o, Object data) {
        if (o == app) {
            // Only the app's selection-change notification is handled; other notifications are
            // ignored.
            if (data.equals("SET_SELECTED_MODEL")) {
                setSelectedModel(app.getSelectedModel());
            }
        }
    }
}
