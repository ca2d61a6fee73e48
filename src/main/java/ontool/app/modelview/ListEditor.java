/*
 * A string list whose items are edited through a popup menu opened by right or middle press, plus
 * double-click to edit. Each add, edit or remove changes the DefaultListModel and then calls
 * ps.apply(), so the owning property sheet writes the new list back to its model. getDataList and
 * setDataList copy items between the list model and a plain List, and setDataList does not call
 * apply.
 */
package ontool.app.modelview;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class ListEditor extends JList implements ActionListener
{

    private JPopupMenu popup;
    private DefaultListModel model;
    private JMenuItem menu_add, menu_remove, menu_edit;
    protected ModelPropertySheet ps;

    public ListEditor(ModelPropertySheet ps)
    {
	/*
	 * init the model, the menu items and set the model of
	 * the JList (i.e. this).
	 */
	this.ps = ps;
	popup = new JPopupMenu();

	model = new DefaultListModel();
	menu_add = new JMenuItem( "Add item..." );
	menu_remove = new JMenuItem( "Remove item" );
	menu_edit = new JMenuItem( "Edit item..." );

	setModel( model );

	initComponents();

	/* set the tooltip text */
	setToolTipText( "Click with the right-button to see all options" );
    }

    /**
     * Default wording for package specifications; subclasses can reassign these protected fields
     * to reuse the editor for other lists.
     */
    protected String addPrompt = "Please type the package specification:";
    protected String editPrompt = "Please edit the package specification:";
    protected String title = "Import Package";

    protected void add()
    {
	Object input = JOptionPane.showInputDialog(this,
						   addPrompt, title,
						   JOptionPane.QUESTION_MESSAGE);
	// A null input means the dialog was cancelled, so the list is left unchanged and apply is
	// skipped.
	if (input != null) {
	    int i = getSelectedIndex();
	    // With no selection the item is appended; otherwise it goes before the selected item, e.g.
	    // selected index 2 puts the new item at 2 and shifts the old one to 3.
	    if (i == -1) {
		model.addElement( input );
	    } else {
		model.insertElementAt( input, i );
	    }
	    ps.apply();
	}
    }

    protected void edit()
    {
	// The selected value is passed as the dialog's initial text.
	Object input = JOptionPane.showInputDialog(this,
						   editPrompt, title,
						   JOptionPane.QUESTION_MESSAGE,
						   null, null,
						   getSelectedValue());
	if (input != null) {
	    int j = getSelectedIndex();
	    // A selection is needed here: the popup only enables edit over an item, and a double-click
	    // with no selection returns early.
	    model.setElementAt( input, j );
	    ps.apply();
	}
    }

    protected void remove()
    {
	// The remove item is disabled when the press is not on an item, which keeps index -1 away from
	// this call.
	model.remove( getSelectedIndex() );
	ps.apply();
    }

    public void actionPerformed(ActionEvent e)
    {
	String s = e.getActionCommand();
	if (s.equals( "add" )) {
	    add();
	}
	else if (s.equals( "edit" )) {
	    edit();
	}
	else if (s.equals( "remove" )) {
	    remove();
	}
    }

    private void initComponents()
    {
	menu_add.setActionCommand( "add" );
	menu_add.addActionListener( this );
	popup.add(menu_add);

	menu_remove.setActionCommand( "remove" );
	menu_remove.addActionListener( this );
	popup.add( menu_remove );

	menu_edit.setActionCommand( "edit" );
	menu_edit.addActionListener( this );
	popup.add( menu_edit );

	addMouseListener( new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {

		    if(getSelectedIndex() == -1) {
			return;
		    }

		    if(e.getClickCount() >= 2) {
			ListEditor.this.actionPerformed(new ActionEvent(ListEditor.this, 0, "edit"));
		    }
		}

		public void mousePressed(MouseEvent e) {
		    if (SwingUtilities.isMiddleMouseButton(e) || SwingUtilities.isRightMouseButton(e)) {

			// JList returns -1 here only when the list is empty; otherwise it returns the nearest
			// cell.
			int i = locationToIndex( new Point( e.getX(), e.getY() ) );
			menu_add.setEnabled( true );
			if (i == -1) {
			    menu_remove.setEnabled( false );
			    menu_edit.setEnabled( false );
			    clearSelection();
			}
			else {
			    menu_remove.setEnabled( true );
			    menu_edit.setEnabled( true );
			    setSelectedIndex( i );
			}

			popup.show( ListEditor.this, e.getX(), e.getY());
		    }
		}
	    });
    }

    public List getDataList()
    {
	List list = new ArrayList();
	for (Enumeration en = model.elements(); en.hasMoreElements(); ) {
	    list.add( en.nextElement() );
	}
	return list;
    }

    public void setDataList(List list)
    {
	// Loads values without calling apply, so refreshing from the model does not write back to it.
	model.removeAllElements();
	for (Iterator i = list.iterator(); i.hasNext(); ) {
	    model.addElement( i.next() );
	}
    }
}
