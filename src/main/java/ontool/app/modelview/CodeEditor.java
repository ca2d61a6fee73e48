/*
 * Shows a class's code in an editor window with one tab per code fragment: a perform and a match
 * tab for each function child, plus init and clean tabs for the class itself. Each tab's text area
 * gets a CodeListener that flags edits, stars the tab title and enables the commit button. A
 * commit writes the edited text back into the model through its setters. The static lockedClasses
 * map keeps one window per class, and the open factories reuse that window. Model events rebuild
 * the tabs after offering to commit pending edits, while model destruction, application exit or
 * network switching close the window.
 */
package ontool.app.modelview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import ontool.app.AppFrame;
import ontool.model.ClassModel;
import ontool.model.FunctionModel;
import ontool.model.Model;
import ontool.model.ModelEvent;
import ontool.model.ModelObserver;
import ontool.model.NetworkModel;
import ontool.model.PageModel;

public class CodeEditor extends AppFrame
							implements CaretListener,  
												ModelObserver, ActionListener, 
												 Observer {
	/**
	 * Shared by every text area made in createTA, so all tabs use the same look.
	 */
	private Font editorFont = new Font("dialoginput", Font.PLAIN, 12);
	private Insets insets = new Insets(4, 4, 4, 4);
	private Color bgColor = Color.white;
	private Font menuFont = new Font("dialog", Font.PLAIN, 12);
	private ClassModel model;
	
	private JTabbedPane tab;
	/**
	 * sp_ta and ta_sp are inverse maps between each scroll pane and its text area, both filled in
	 * createTA; tabs hold scroll panes, so these maps recover the text area.
	 */
	private Map sp_ta = new Hashtable();
	private Map ta_sp = new Hashtable();
	
	private JPanel statusPanel;
	private JLabel statusLabel;
	
	/**
	 * Holds one CodeListener per tab; it is cleared and refilled on every rebuild.
	 */
	private Set codeListeners = new HashSet();
	private Map performEditors = new Hashtable();
	private Map matchEditors = new Hashtable();
	private JTextArea initEditor = null;
	private JTextArea cleanEditor = null;		
	private JToolBar toolbar = new JToolBar();
	private final JButton toolbar_copy = new JButton(loadImageIcon("images/copy.gif"));
	private final JButton toolbar_paste = new JButton(loadImageIcon("images/paste.gif"));
	private final JButton toolbar_cut = new JButton(loadImageIcon("images/cut.gif"));
	private final JButton toolbar_undo = new JButton(loadImageIcon("images/undo.gif"));
	private final JButton toolbar_commit = new JButton(" commit ");
	private final JButton toolbar_close = new JButton(" close ");
	private final JButton toolbar_graph = new JButton(loadImageIcon("images/graphView.gif"));
	private final JButton toolbar_help = new JButton(loadImageIcon("images/help.gif"));	
	/**
	 * Set true on the first rebuild and never reset, so later createComponents calls only rebuild
	 * the tabs and keep the toolbar and status bar.
	 */
	private boolean isRestarting = false;
	
	public static final int PERFORM = 1;
	public static final int MATCH = 2;
	public static final int INIT = 3;
	public static final int CLEAN = 4;
	
	/**
	 * Maps each ClassModel to its open editor; the constructor adds the entry and dispose removes
	 * it.
	 */
	private static final Map lockedClasses = new Hashtable();
	
protected CodeEditor(ClassModel model) { 
	super(model.getName());
	this.model = model;
	// No two code editors open simultaneously for the same class :
	lockedClasses.put(model, this);
	model.addObserver(this);
	// Observing the application lets update(Observable, Object) close this window when the
	// application exits or the network changes.
	app.addObserver(this);
	setIconImage(loadImageIcon("images/editCode.gif").getImage());
	getContentPane().setLayout(new BorderLayout());
	createComponents();
	// Closing through the window frame goes through forceDispose, so pending edits are offered for
	// commit before the window goes away.
	setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	addWindowListener(
		new WindowAdapter() {
				public void windowClosing(WindowEvent ev) {
					forceDispose();
				}
			});
	setVisible(true);
}
	
// Use case : COPY, CUT, PASTE, SELECTALL, COMMIT, CLOSE in editor
public void actionPerformed(ActionEvent e) {
	String command = e.getActionCommand();
	if (command.equals("copy")) {
		getCurrentEditor().copy(); return;
	}
	if (command.equals("paste")) {
		getCurrentEditor().paste(); return;
	}
	if (command.equals("cut")) {
		getCurrentEditor().cut(); return;
	}
	if (command.equals("selectAll")) {
		getCurrentEditor().selectAll(); return;
	}
	// Writes back every modified fragment, chosen by tab name: "init" and "clean" go to the class,
	// names ending in ".perform" go to setPerformImpl, and any other name goes to setMatchImpl.
	// notifyCommit then clears the star and disables commit. There is no return, but no later
	// branch matches "commit".
	if (command.equals("commit")) {
		for (Iterator i=codeListeners.iterator(); i.hasNext(); ) {
			CodeListener cl = (CodeListener)i.next();
			if (cl.isModified()) {
				if (cl.getName().equals("init")) {
					ClassModel cm = (ClassModel)cl.getModel();
					cm.setInitImpl(cl.getEditor().getText());
					cl.notifyCommit();
				}
				else if (cl.getName().equals("clean")) {
					ClassModel cm = (ClassModel)cl.getModel();
					cm.setCleanImpl(cl.getEditor().getText());
					cl.notifyCommit();			
				}
				else if (cl.getName().endsWith(".perform")) {
					FunctionModel fm = (FunctionModel)cl.getModel();
					fm.setPerformImpl(cl.getEditor().getText());	
					cl.notifyCommit();				
				}
				else {
					FunctionModel fm = (FunctionModel)cl.getModel();
					fm.setMatchImpl(cl.getEditor().getText());
					cl.notifyCommit();
				}
			}
		}
	}
	if (command.equals("close")) {
		forceDispose(); return;
	}
}
	
/**
 * Reports the caret position as 1-based line and column. For example, dot 15 on a line starting at
 * offset 10 (line index 1) shows "line:2   col:6". A bad offset sets both to -1, which shows as
 * "line:0   col:0".
 */
public void caretUpdate(CaretEvent e) {
	int line, col;
	try {
		line = getCurrentEditor().getLineOfOffset(e.getDot());
		col = e.getDot()-getCurrentEditor().getLineStartOffset(line);
	}
	catch (BadLocationException ex) {
		line = col = -1;
	}
	statusLabel.setText("line:" + (line+1) + "   col:" + (col+1));
}
	
/**
 * Like the commit action, but it asks yes or no for each modified fragment. Here a name that
 * matches no known suffix is skipped. Declining leaves the model unchanged.
 */
public void checkModifications() {
	for (Iterator i=codeListeners.iterator(); i.hasNext(); ) {
		CodeListener cl = (CodeListener)i.next();
		if (cl.isModified()) {
			if (selectYN("Question",
					"'" + cl.getModel().getFullName() + "' has been modified.\n"
					+ "Commit modifications now?", JOptionPane.YES_NO_OPTION)
				== JOptionPane.YES_OPTION) {
			
				if (cl.getName().equals("init")) {
					ClassModel cm = (ClassModel)cl.getModel();
					cm.setInitImpl(cl.getEditor().getText());
					cl.notifyCommit();
				}
				else if (cl.getName().equals("clean")) {
					ClassModel cm = (ClassModel)cl.getModel();
					cm.setCleanImpl(cl.getEditor().getText());
					cl.notifyCommit();			
				}
				else if (cl.getName().endsWith(".perform")) {
					FunctionModel fm = (FunctionModel)cl.getModel();
					fm.setPerformImpl(cl.getEditor().getText());
					cl.notifyCommit();
				}
				else if (cl.getName().endsWith(".match")) {
					FunctionModel fm = (FunctionModel)cl.getModel();
					fm.setMatchImpl(cl.getEditor().getText());
					cl.notifyCommit();
				}
			}
		}
	}
}
	
public void dispose() {
	// This runs first so the user can still commit while the tabs and model links exist.
	checkModifications();
	app.deleteObserver(this);
	// Releasing the lock lets a later open call build a new editor for this class.
	lockedClasses.remove(model);
	model.deleteObserver(this);
	super.dispose();
}
	
/**
 * Selects tabs whose names start with what. When several names share the prefix, each is selected
 * in turn, and the last one the set's iteration visits stays selected.
 */
public void select(String what) {
	for (Iterator i=codeListeners.iterator(); i.hasNext(); ) {
		CodeListener cl = (CodeListener)i.next();
		if (cl.getName().startsWith(what))
			tab.setSelectedIndex(getIndexOfEditor(cl.getEditor()));
	}
}
	
/**
 * Both messages dispose right away on the calling thread, unlike the deferred forceDispose.
 */
public void update(Observable g, Object what) { 
	if (g == app && what.equals("APP_TO_EXIT")) {
		dispose();
	}
	else if (g == app && what.equals("SETTING_NETWORK")) {
		dispose();
	}
}

/**
 * Adding, removing or renaming a child changes the set of tab names, so the tabs are rebuilt from
 * the model.
 */
public void update(ModelEvent ev) {	
	if (ev.isType("BEING_DESTROYED")) {
		forceDispose();
	}
	else if (ev.isType("ADDED_CHILD") ||
			 ev.isType("REMOVED_CHILD") ||
			 ev.isType("SET_NAME")) {
		restartCodeEditor();
	}
}


protected void setCommitEnabled(boolean enabled) {
	toolbar_commit.setEnabled(enabled);
}

/**
 * Maps the selected tab's scroll pane back to its text area through sp_ta.
 */
private JTextArea getCurrentEditor() { 
	return (JTextArea)sp_ta.get(tab.getSelectedComponent());
}

private int getIndexOfEditor(JTextArea ta) {
	return tab.indexOfComponent((Component)ta_sp.get(ta));
}

private JTextArea getInitEditor() { return initEditor; }

private JTextArea getCleanEditor() { return cleanEditor; }

private JTextArea getMatchEditor(FunctionModel fm) { 
	return (JTextArea)matchEditors.get(fm); 
}

private JTextArea getPerformEditor(FunctionModel fm) { 
	return (JTextArea)performEditors.get(fm);
}
	
/**
 * Built fresh on every click, so the enabled items reflect the current state. Copy and Cut need a
 * selection. Paste needs a non-empty string on the system clipboard, and any failure to read it as
 * a string leaves Paste disabled.
 */
private JPopupMenu getPopupMenu() {
	JMenuItem item;
	CodeEditor listener = this;
	Font font = menuFont;
	Clipboard clipboard = getToolkit().getSystemClipboard();
	Transferable clipData = clipboard.getContents(this);
	boolean hasClipboard = false;
	if (clipData != null) {
		try {
			String clipText = (String)clipData.
				getTransferData(DataFlavor.stringFlavor);
			if (clipText.length() > 0) hasClipboard = true;
		}
		catch (Exception ex) { }
	}
	String selText = getCurrentEditor().getSelectedText();
	boolean hasSelection = selText != null;
	JPopupMenu popup = new JPopupMenu();
	item = new JMenuItem("Copy", loadImageIcon("images/copy.gif"));
	item.setActionCommand("copy");
	item.addActionListener(listener);  
	item.setFont(font);
	item.setEnabled(hasSelection);
	popup.add(item);
	item = new JMenuItem("Paste", loadImageIcon("images/paste.gif"));
	item.setActionCommand("paste");
	item.addActionListener(listener);
	item.setFont(font);
	item.setEnabled(hasClipboard);
	popup.add(item);
	item = new JMenuItem("Cut", loadImageIcon("images/cut.gif"));
	item.setActionCommand("cut");
	item.addActionListener(listener);
	item.setFont(font);
	item.setEnabled(hasSelection);
	popup.add(item);
	popup.addSeparator();
	item = new JMenuItem("Select all");
	item.setActionCommand("selectAll");
	item.addActionListener(listener);
	item.setFont(font);
	popup.add(item);
	popup.addSeparator();
	item = new JMenuItem("Commit modifications");
	item.setActionCommand("commit");
	item.addActionListener(listener);
	item.setFont(font);
	popup.add(item);
	popup.addSeparator();
	item = new JMenuItem("Close");
	item.setActionCommand("close");
	item.addActionListener(listener);
	item.setFont(font);
	popup.add(item);
	return popup;
}
		
private JTabbedPane getTab() { return tab; }
	
/**
 * On the first call it builds the tab pane, the copy/paste/cut/commit toolbar and the status bar,
 * with commit disabled until an edit is made. Rebuilds keep the current size and drop the old tabs
 * and listeners. Tabs are then added in order: for functions f and g, that gives f.perform,
 * f.match, g.perform, g.match, init, clean.
 */
private void createComponents() {
		if (!isRestarting) {
			tab = new JTabbedPane(JTabbedPane.BOTTOM);
			tab.setPreferredSize(new Dimension(600, 200));
			getContentPane().add(tab, BorderLayout.CENTER);
			getContentPane().add(toolbar, BorderLayout.NORTH);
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
			statusPanel = new JPanel(new BorderLayout());
			statusLabel = new JLabel("--", SwingConstants.LEFT);
			statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
			statusPanel.add(statusLabel, BorderLayout.WEST);
			getContentPane().add(statusPanel, BorderLayout.SOUTH);
		}
		else {
			// The size is kept as the preferred size so the pack below does not shrink the window
			// back to 600x200.
			Dimension dim = tab.getSize(null);
			// the old areas go with their listeners
			codeListeners.clear();
			tab.removeAll();
			tab.setPreferredSize(dim);		
		}		
    	List fms = model.getChildren(FunctionModel.class);
    	for (Iterator i=fms.iterator(); i.hasNext(); ) {
    		FunctionModel fm = (FunctionModel)i.next();
    		performEditors.put(fm, createTA(fm,
    			fm.getName() + ".perform", 
				fm.getPerformImpl()));
			matchEditors.put(fm, createTA(fm,
				fm.getName() + ".match", 
				fm.getMatchImpl()));
    	}
		initEditor = createTA(model, "init", model.getInitImpl());
		cleanEditor = createTA(model, "clean", model.getCleanImpl());		
		pack();
		
	}

	/**
	 * Creates one tab named key that shows source_code. The key is also the tab's CodeListener
	 * name, which the commit code uses to pick the model setter.
	 */
	private JTextArea createTA(Model source, String key, String source_code) {
		// The text is set before CodeListener attaches its document listener, so loading it does
		// not mark the tab as modified.
		JTextArea ta = new JTextArea(source_code);
		ta.setFont(editorFont);
		ta.setMargin(insets);
		ta.setBackground(bgColor);
		ta.setTabSize(4);
		ta.addCaretListener(this);		
		ta.setWrapStyleWord(false);
		ta.setRows(128);
		JScrollPane scp = new JScrollPane(ta);
		tab.add(key, scp);
		CodeListener cl = new CodeListener(source, ta, key);
		codeListeners.add(cl);
		ta_sp.put(ta, scp);
		sp_ta.put(scp, ta);
		return ta;
	}
	
/**
 * Defers dispose to a later event-queue turn, so the current window, action or model handler
 * finishes before the commit dialogs and teardown run.
 */
private void forceDispose() {
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			dispose();
		}
	});
}
	
/**
 * Deferred like forceDispose. Pending edits are offered for commit before createComponents throws
 * away the old text areas.
 */
private void restartCodeEditor() {
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			isRestarting = true;
			checkModifications();
			createComponents();			
		}});
}
	
// Factory methods
	
public static CodeEditor open(ClassModel model) {
	CodeEditor ce;
	// An existing window for the class is only raised, so no second editor edits the same
	// fragments.
	if (lockedClasses.containsKey(model)) {			
		ce = (CodeEditor)lockedClasses.get(model);
		ce.toFront();
	}
	else {
		ce = new CodeEditor(model);
		ce.select("kernel"); // comment this line in order to select perform tab 
	}
	return ce;	
}
	
/**
 * Opens or raises the parent class's editor, which assumes the function's parent is a ClassModel.
 * INIT, CLEAN or any other type leaves the selection as open left it.
 */
public static CodeEditor open(FunctionModel fm, int type) {
	CodeEditor ce = open((ClassModel)fm.getParent());
	switch (type) {
	case PERFORM :
		ce.select(fm.getName() + ".perform");
		break;
	case MATCH :
		ce.select(fm.getName() + ".match");
			break;
	}
	return ce;
}
	

public static CodeEditor open(NetworkModel network) { return null; }

public static CodeEditor open(PageModel page) { return null; }
	
///////////////////////////////////////////////////////////////////////////
// INNER CLASS : MONITORING EACH TEXT AREA		                             //
///////////////////////////////////////////////////////////////////////////

private class CodeListener extends MouseAdapter
                                            implements DocumentListener,
                                                        MouseListener {
	public JTextArea editor;
	public String name;
	public boolean modified = false;
	public Model model;
	/**
	 * Not read or written by any code in this class.
	 */
	public Stack difs = new Stack();
	
	public static final boolean DEBUG = true;
	
	public CodeListener(Model source, JTextArea textArea, String editorName) {
		this.editor = textArea;
		this.name = editorName;
		this.model = source;
		textArea.getDocument().addDocumentListener(this);
		textArea.addMouseListener(this);
	}
				
	public JTextArea getEditor() { return editor; }
	
	public Model getModel() { return model; }		
	
	public String getName() { return name; }		
	
	public boolean isModified() { return modified; }
	
	public void changedUpdate(DocumentEvent ev) { mark(); }
	
	public void insertUpdate(DocumentEvent ev) { mark(); }
	
	public void mouseClicked(MouseEvent ev) {
		// A middle or right click opens the popup.
		if (SwingUtilities.isMiddleMouseButton(ev) || SwingUtilities.isRightMouseButton(ev)) {
			getPopupMenu().show(editor, ev.getX(), ev.getY());
		}
	}
	
	public void notifyCommit() {	unmark(); }
		
	public void removeUpdate(DocumentEvent ev) { mark(); }
				
	/**
	 * Flags the edit, stars the tab title (for example "f.perform*") and enables the shared commit
	 * button. It runs on every insert, remove or attribute change.
	 */
	private void mark() {
		modified = true;
		getTab().setTitleAt(getIndexOfEditor(editor), name+"*");
		setCommitEnabled(true);
	}
		
	/**
	 * Restores the plain title and disables the shared commit button after this fragment is
	 * written back.
	 */
	private void unmark() {
		modified = false;
		getTab().setTitleAt(getIndexOfEditor(editor), name);
		setCommitEnabled(false);
	}	
}
}
