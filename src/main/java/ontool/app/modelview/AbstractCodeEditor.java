/*
 * Shows a frame of tabbed plain-text editors, each tab backed by a TextWrapper whose text is
 * loaded into a JTextArea and written back on commit. addEditor builds each area with its scroll
 * pane and a CodeListener, and records the area and scroll pane in two maps so the selected tab
 * can be turned back into its editor. On any document change a CodeListener adds "*" to its tab
 * title and enables commit; commit writes changed text back and clears the mark. dispose first
 * runs prepareToClose, which offers to commit unsaved tabs and can cancel closing. The frame
 * observes the App and closes on exit or network-setting notifications.
 */
package ontool.app.modelview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import ontool.app.App;
import ontool.app.AppFrame;

import org.apache.log4j.Category;

public class AbstractCodeEditor
    extends AppFrame
    implements ActionListener, Observer
{
    /**
     * Supplies one tab's text: getText fills the editor in addEditor and is compared with the
     * edited text on commit, and setText receives that text only when it differs.
     */
    public interface TextWrapper {
        void setText(String text);
        String getText();
    }

    protected static final Category cat = Category.getInstance(AbstractCodeEditor.class);
    protected static final App app = App.getInstance();

    private Font editorFont = new Font("dialoginput", Font.PLAIN, 12);
    private Insets insets = new Insets(4, 4, 4, 4);
    private Color bgColor = Color.white;
    private Font menuFont = new Font("dialog", Font.PLAIN, 12);

    private JTabbedPane tab;
    /**
     * With ta_sp, maps the selected tab component (a scroll pane) to its text area and back;
     * addEditor fills both.
     */
    private Map sp_ta = new Hashtable();  // scrollpane -> editor
    private Map ta_sp = new Hashtable();  // editor -> scrollpane

    private JPanel statusPanel = new JPanel();
    private JLabel statusLabel = new JLabel();

    /**
     * One CodeListener per editor; as a HashSet, the order in which tabs are committed is
     * unspecified.
     */
    private Set codeListeners = new HashSet();


    // toolbar
    private JToolBar toolbar=new JToolBar();
    private final JButton toolbar_copy=new JButton(loadImageIcon("images/copy.gif"));
    private final JButton toolbar_paste=new JButton(loadImageIcon("images/paste.gif"));
    private final JButton toolbar_cut=new JButton(loadImageIcon("images/cut.gif"));
    private final JButton toolbar_undo=new JButton(loadImageIcon("images/undo.gif"));
    /**
     * Stays disabled until a tab reports a change, and actionPerformed disables it again after
     * committing.
     */
    private final JButton toolbar_commit=new JButton(" commit ");
    private final JButton toolbar_close=new JButton(" close ");
    private final JButton toolbar_graph=new JButton(loadImageIcon("images/graphView.gif"));
    private final JButton toolbar_help =new JButton(loadImageIcon("images/help.gif"));



    /**
     * Subclass constructors run after this one, so the frame is already visible when they add tabs
     * through addEditor.
     */
    protected AbstractCodeEditor(String title) {
        super(title);
        sp_ta = new Hashtable();
        ta_sp = new Hashtable();

        initComponents();

        // The window's close button is routed to dispose by the listener below, so prepareToClose
        // can still cancel it; the default close action would hide the frame regardless.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Paired with deleteObserver in dispose, which runs only once closing is not cancelled.
        app.addObserver(this);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                AbstractCodeEditor.this.dispose();
            }
        });

        setVisible(true);
    }


    /**
     * Centres the frame over the main frame: x = (mainWidth - prefWidth)/2 + mainX; e.g. a main
     * frame 800 wide at x 100 with a 600-wide editor gives x 200. getLocationOnScreen needs the
     * main frame to be showing.
     */
    public void show() {
        Dimension size = this.getPreferredSize();
        Dimension dlgSize = app.getMainFrame().getSize();
        Point loc = app.getMainFrame().getLocationOnScreen();
        this.setLocation((dlgSize.width - size.width)/2 + loc.x
                , (dlgSize.height - size.height)/2 + loc.y);
        super.show();
    }



    private void initComponents() {
        setIconImage(loadImageIcon("images/editCode.gif").getImage());

        getContentPane().setLayout(new BorderLayout());

        // tab
        tab = new JTabbedPane();
        tab.setPreferredSize(new Dimension(600, 400));
        getContentPane().add(tab, BorderLayout.CENTER);

        // add init tool bar
        createToolbar();
        getContentPane().add(toolbar, BorderLayout.NORTH);

        // init status bar
        statusPanel = new JPanel(new BorderLayout());
        statusLabel = new JLabel("--", SwingConstants.LEFT);
        statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        statusPanel.add(statusLabel, BorderLayout.WEST);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);
    }


    //
    // * update
    //

    public void update(Observable o, Object obj) {
        // Notifications from any other observable are ignored; the argument must be non-null,
        // since equals is called on it.
        if (o != app) return;
        if (obj.equals("APP_TO_EXIT")) {
            // Both messages go through dispose, so unsaved changes still prompt and the user may
            // cancel.
            dispose();
        }
        else if (obj.equals("SETTING_NETWORK")) {
            dispose();
        }
    }


    public void actionPerformed(ActionEvent ae) {
        String s = ae.getActionCommand();
        cat.debug("actionCommand = " + s);
        if (s.equals("copy")) {
            // Edit commands act on the selected tab's area; with no tab selected, getCurrentEditor
            // returns null.
            getCurrentEditor().copy();
            return;
        }
        if (s.equals("paste")) {
            getCurrentEditor().paste();
            return;
        }
        if (s.equals("cut")) {
            getCurrentEditor().cut();
            return;
        }
        if (s.equals("selectAll") ) {
            getCurrentEditor().selectAll();
            return;
        }
        if (s.equals("commit")) {
            // Only tabs marked modified are committed, and each commit clears its tab's "*".
            Iterator it = codeListeners.iterator();
            while (it.hasNext()) {
                CodeListener cl = (CodeListener) it.next();
                if (cl.isModified()) {
                    cl.commit();
                }
            }
            // No return follows; the close test below cannot match "commit", so the method simply
            // ends.
            toolbar_commit.setEnabled(false);
        }
        if (s.equals("close")) {
            dispose();
            return;
        }
    }


    /**
     * Create Toolbar
     */
    private void createToolbar(){
        toolbar_copy.addActionListener(this);
        toolbar_copy.setActionCommand("copy");
        toolbar_copy.setToolTipText("Copy");
        toolbar.add(toolbar_copy);
        toolbar_paste.addActionListener(this);
        toolbar_paste.setActionCommand("paste");
        toolbar_paste.setToolTipText("Paste");
        toolbar.add(toolbar_paste);
        toolbar_cut.addActionListener(this);
        toolbar_cut.setActionCommand("cut");
        toolbar_cut.setToolTipText("Cut");
        toolbar.add(toolbar_cut);
        toolbar.addSeparator();
        toolbar_commit.addActionListener(this);
        toolbar_commit.setActionCommand("commit");
        toolbar_commit.setToolTipText("Commit");
        toolbar.add(toolbar_commit);
        toolbar_commit.setEnabled(false);
        toolbar.addSeparator();
        toolbar_help.addActionListener(this);
        toolbar_help.setActionCommand("help");
        toolbar_help.setToolTipText("Help");
        // "help" has no branch in actionPerformed, and the button stays disabled.
        toolbar_help.setEnabled(false);
        toolbar.add(toolbar_help);
    }




    /**
     * add an editor
     */
    protected JTextArea addEditor(
            TextWrapper tw,
            String tabName
        )
    {
        // The wrapper's text is read once here; later changes to the wrapper do not reach the
        // area.
        JTextArea ta = new JTextArea(tw.getText());

        ta.setFont(editorFont);
        ta.setMargin(insets);
        ta.setBackground(bgColor);
        ta.setTabSize(4);
        ta.setWrapStyleWord(false);
        // Fixes the area's preferred height at 128 rows, which the scroll pane shows within the
        // 600x400 tab area.
        ta.setRows(128);

        JScrollPane scp = new JScrollPane(ta);
        tab.add(tabName, scp);

        // The listener registers itself on the area's caret and document; it goes in after tab.add
        // because it renames its tab by index.
        codeListeners.add(new CodeListener(tw, ta, tabName));

        ta_sp.put(ta, scp);
        sp_ta.put(scp, ta);
        return ta;
    }



    /**
     * get current editor
     */
    protected JTextArea getCurrentEditor(){
        // The selected component is the scroll pane from addEditor; null when no tab is selected.
        return (JTextArea) sp_ta.get(tab.getSelectedComponent());
    }

    protected int getIndexOfEditor(JTextArea ta) {
        // -1 when the area has no tab, as JTabbedPane.indexOfComponent returns for an unknown
        // component.
        return tab.indexOfComponent((Component) ta_sp.get(ta));
    }



    protected JTabbedPane getTab() {
        return tab;
    }


    /**
     * update toolbar:
     * enables or disables the copy/paste/cut buttons
     */
    protected void updateToolbar() {
        // Paste is enabled only when the clipboard holds non-empty text.
        if (isClipboardEmpty()) {
            toolbar_paste.setEnabled(false);
        }
        else {
            toolbar_paste.setEnabled(true);
        }
        // Copy and cut need a selection in the current area.
        if (getCurrentEditor().getSelectedText() == null) {
            toolbar_copy.setEnabled(false);
            toolbar_cut.setEnabled(false);
        }
        else {
            toolbar_copy.setEnabled(true);
            toolbar_cut.setEnabled(true);
        }
    }




    /**
     * Any failure reading the clipboard counts as empty, including content that is not a string,
     * whose getTransferData throws; an empty string counts as empty too.
     */
    private boolean isClipboardEmpty() {
        Clipboard cb=this.getToolkit().getSystemClipboard();
        Transferable content=null;
        try {
            content=cb.getContents(this);
        }
        catch (Exception e) {
            return true;
        }

        boolean hasTransferableText=false;
        if (content!=null) {
            try {
                String text=(String)content.getTransferData(DataFlavor.stringFlavor);
                if (text.length()>0) hasTransferableText=true;
            }
            catch (Exception e) {
                return true;
            }
        }

        return !hasTransferableText;
    }







    //
    // * CodeListener
    //

    private class CodeListener implements DocumentListener, CaretListener {

        /**
         * Mirrors the "*" on the tab title; setModified keeps the two in step.
         */
        public JTextArea editor;
        public String name;
        public boolean modified = false;
        public TextWrapper tw;

        public CodeListener(TextWrapper tw, JTextArea editor, String name) {
            this.editor = editor;
            this.name = name;
            this.tw = tw;
            editor.addCaretListener(this);
            editor.getDocument().addDocumentListener(this);
        }

        public JTextArea getEditor() {
            return editor;
        }

        public TextWrapper getTextWrapper() {
            return tw;
        }

        public String getName() {
            return name;
        }

        public boolean isModified() {
            return modified;
        }


        //
        // DocumentListener
        //

        public void changedUpdate(DocumentEvent de) {
            // Attribute changes count as edits too, so every document event marks the tab
            // modified.
            cat.debug("changedUpdate");
            setModified(true);
        }

        public void insertUpdate(DocumentEvent de) {
            cat.debug("insertUpdate");
            setModified(true);
        }

        public void removeUpdate(DocumentEvent de) {
            cat.debug("removeUpdate");
            setModified(true);
        }


        public void setModified(boolean modified) {
            // The early return stops repeated edits from adding another "*"; e.g. tab "Main"
            // becomes "Main*" only once.
            if (this.modified == modified) return;
            if (modified) {
                getTab().setTitleAt(getIndexOfEditor(this.editor),
                        this.name + "*");
                toolbar_commit.setEnabled(true);
            }
            else {
                // Clearing leaves the commit button alone; actionPerformed disables it after a
                // commit round.
                getTab().setTitleAt(getIndexOfEditor(this.editor),
                        this.name);
            }
            this.modified = modified;
        }


        public void commit() {
            // When the texts are equal, nothing is written; either way the tab is then unmodified.
            if (!this.editor.getText().equals(this.tw.getText())) {
                this.tw.setText(this.editor.getText());
            }
            setModified(false);
        }




        // CaretListener
        public void caretUpdate(CaretEvent e) {
            int line, col;
            try {
                // getLineOfOffset and the column are zero-based, hence the +1 below; e.g. dot 10
                // on a line starting at offset 7 is line index 1, column 3, shown as "line:2
                // col:4". Both are read from the selected tab's area.
                line = getCurrentEditor().getLineOfOffset(e.getDot());
                col = e.getDot() - getCurrentEditor().getLineStartOffset(line);
            }
            catch(BadLocationException ex) {
                // On a bad offset both become -1, shown as "line:0 col:0".
                col = line = -1;
            }
            statusLabel.setText("line:" + (line+1) + "   col:" + (col+1));
            // Caret moves include selection changes, so the copy, cut and paste states are
            // refreshed here.
            updateToolbar();
        }


    }






    public void forceDispose() {
        // Goes through dispose, so prepareToClose still runs and can keep the frame open.
        dispose();
    }



    public void dispose() {
        // A cancelled close leaves the frame open and still observing the App.
        if (!prepareToClose()) {
            return;
        }
        app.deleteObserver(this);
        super.dispose();
    }



    protected boolean prepareToClose() {
        // check if code modified but not commited
        boolean modified = false;
        Iterator it = codeListeners.iterator();
        while (it.hasNext()) {
            CodeListener cl = (CodeListener) it.next();
            if (cl.isModified()) {
                modified = true;
                break;
            }
        }
        if (modified) {
            // Cancel keeps the frame open, Yes commits every tab, and any other answer closes
            // without committing.
            int ret = selectYNC("Important", "Code not commited. Commit it now?", JOptionPane.YES_OPTION);
            if (ret == JOptionPane.CANCEL_OPTION) {
                return false;
            }
            else if (ret == JOptionPane.YES_OPTION) {
                Iterator commitIt = codeListeners.iterator();
                while (commitIt.hasNext()) {
                    CodeListener cl = (CodeListener) commitIt.next();
                    // Unmodified tabs are committed too; commit writes only when the text differs
                    // from the wrapper's.
                    cl.commit();
                }
            }
        }
        return true;
    }




}
