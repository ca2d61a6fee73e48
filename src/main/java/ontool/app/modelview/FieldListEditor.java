/*
 * Modal dialog for choosing a subset of elements: setElements loads every element into the
 * Available list, setAvailable moves elements between Available and Used, and getSelected reads
 * back the Used list. The arrow buttons call setAvailable on the selected entry, and updateButtons
 * enables each arrow only while its source list has a selection. The owning property sheet's
 * apply() runs when Ok is pressed. Callers read isCancelled() after show() returns, because the
 * modal show() blocks until Ok or Cancel disposes the dialog.
 */
package ontool.app.modelview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that moves elements between the "Available" list and the "Used" list; each element
 * sits in one list at a time.
 */
public
class FieldListEditor
  extends JDialog
{

 private JList                   availableList, usedList;
 private Panel                   addRemovePanel, okCancelPanel;
 private JButton                 addButton, removeButton,
                                 okButton,  applyButton, cancelButton;
 private JScrollPane             availableScp, usedScp;
 /**
  * These two models own the elements. Every move removes an element from one model before adding
  * it to the other, so an element moved through setAvailable sits in only one list.
  */
 private DefaultListModel        availableModel = new DefaultListModel()
  ,                                usedModel = new DefaultListModel();
 /**
  * Sheet whose apply() the Ok button runs before closing.
  */
 private ModelPropertySheet      ps;
 private boolean                 cancelled;

 public FieldListEditor( Frame owner, String title, ModelPropertySheet ps )
  {
    // Passing true makes the dialog modal, so show() does not return until the dialog is disposed.
    super( owner, title, true );
    setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
    this.ps = ps;
    // Components must exist before pack(), which sizes the dialog from their preferred sizes (two
    // 150x100 lists plus the buttons).
    initComponents();
    pack();
    setResizable( true );    
  }

 /**
  * Clears both lists and puts every given element under Available, so any earlier Used choice is
  * dropped. Callers then move the chosen ones with setAvailable(list, false).
  */
 public void setElements( List elements )
  {
    availableModel.removeAllElements();
    usedModel.removeAllElements();
    Iterator i = elements.iterator();
    while ( i.hasNext() )
      availableModel.addElement( i.next() );
  }

 /**
  * flag true moves el from Used to Available and false moves it the other way. If el is not in the
  * source list, IllegalArgumentException is thrown before either list changes. removeElement
  * matches with equals and removes only the first match.
  */
 public
 void setAvailable( Object el, boolean flag )
  {
    if ( ! flag )
     {
      if ( ! availableModel.removeElement( el ) ) 
        throw new IllegalArgumentException( "element not available! [" + el + "]" );
      usedModel.addElement( el );
     }
    else
     {
      if ( ! usedModel.removeElement( el ) )
        throw new IllegalArgumentException( "element not used! [" + el + "]" );
      availableModel.addElement( el );
     }
    updateButtons();
  }

 /**
  * Moves elements one at a time, so if a later element is missing, the moves already made stay in
  * place when the exception propagates.
  */
 public
 void setAvailable( List elements, boolean flag )
  {
   for ( Iterator i=elements.iterator(); i.hasNext(); )
     setAvailable( i.next(), flag );
  }

 /**
  * Returns a new list holding the Used entries in display order, so later changes to the dialog do
  * not alter it.
  */
 public
 List getSelected()
  {
   List l = new ArrayList();
   for ( Enumeration e=usedModel.elements(); e.hasMoreElements(); )
     l.add( e.nextElement() );
   return l;
  }

 protected void initComponents()
  {
    availableList = new JList();
    availableList.setModel( availableModel );
    availableScp = new JScrollPane( availableList );
    availableScp.setPreferredSize( new Dimension(150,100) );
    
    GridBagLayout gbl = new GridBagLayout();
    // One constraints object is reused for all three cells. Each field is reassigned before
    // setConstraints, which stores a copy.
    GridBagConstraints gbc = new GridBagConstraints();
    addRemovePanel = new Panel( gbl );

      addButton = new JButton( ">" );
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbl.setConstraints( addButton, gbc );
      addRemovePanel.add( addButton );

      removeButton = new JButton( "<" );
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbl.setConstraints( removeButton, gbc );
      addRemovePanel.add( removeButton );

      // The empty panel takes weight 1 and fills both ways, so it absorbs the extra space and
      // keeps the two arrows packed at the top. fill is set only here, so the buttons keep the
      // default of no fill.
      JPanel dummy = new JPanel();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbl.setConstraints( dummy,  gbc );
      addRemovePanel.add( dummy );
      
    usedList = new JList();
    usedList.setModel( usedModel );
    usedScp = new JScrollPane( usedList );
    usedScp.setPreferredSize( new Dimension(150,100) );    
    
    okCancelPanel = new Panel( new FlowLayout(FlowLayout.RIGHT) );

      okButton = new JButton( "Ok" );
      applyButton = new JButton( "Apply" );
      cancelButton = new JButton( "Cancel" );

      okCancelPanel.add( okButton );
      okCancelPanel.add( cancelButton );

    getContentPane().setLayout( new BorderLayout() );
    getContentPane().add( availableScp, BorderLayout.WEST );
    getContentPane().add( addRemovePanel, BorderLayout.CENTER );
    getContentPane().add( usedScp, BorderLayout.EAST );
    getContentPane().add( okCancelPanel, BorderLayout.SOUTH );

    availableScp.setBorder( BorderFactory.createTitledBorder( "Available" ) );
    usedScp.setBorder( BorderFactory.createTitledBorder( "Used" ) );

    // Ok applies the sheet, marks the dialog as not cancelled and disposes it, which ends the
    // blocking show().
    okButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
       {
        ps.apply();
        cancelled = false;
        dispose();
       }
     } );
    okButton.addActionListener( new ActionListener() {
      public
      void  actionPerformed( ActionEvent e )
       {
        ps.apply();
       }
     } );
    // Cancel leaves cancelled true, which is what show() had already set.
    cancelButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
       {
        dispose();
        cancelled = true;
       }
     } );
    // Moves the single selected Available entry to Used. The button is enabled only while
    // something is selected, so el is not null here. Clearing both selections and calling
    // updateButtons then disables both arrows until the user picks again.
    addButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
       {
        Object el = availableList.getSelectedValue();
        setAvailable( el, false );
        availableList.clearSelection();
        usedList.clearSelection();
        updateButtons();
       }
     } );
    removeButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
       {
        Object el = usedList.getSelectedValue();
        setAvailable( el, true );
        availableList.clearSelection();
        usedList.clearSelection();
        updateButtons();
       }
     } );
    // Keeps the arrows in step with each selection change.
    availableList.addListSelectionListener( new ListSelectionListener() {
      public void valueChanged( ListSelectionEvent e )
       { updateButtons(); }
      } );
    usedList.addListSelectionListener( new ListSelectionListener() {
      public void valueChanged( ListSelectionEvent e )
       { updateButtons(); }
    } );
    // nothing is selected yet, so both arrows start disabled
    updateButtons();
  }

 
 /**
  * Each arrow is enabled only while its source list has a selection. This keeps a null value away
  * from setAvailable, which would throw for it.
  */
 private
 void updateButtons()
  {
    addButton.setEnabled( availableList.getSelectedValue() != null );
    removeButton.setEnabled( usedList.getSelectedValue() != null );
  }
 
 /**
  * Sets cancelled so every showing counts as cancelled unless Ok closes it, then centres the
  * dialog over its owner.
  */
 public
 void  show()
  {
   cancelled = true;
   Dimension dialogSize = getPreferredSize();
   Dimension ownerSize = getOwner().getSize();
   Point point = getOwner().getLocationOnScreen();
   // Centres on the owner. For example, with an owner 800 wide at x=100 and a dialog 300 wide, x =
   // (800-300)/2 + 100 = 350.
   setLocation(
     (ownerSize.width - dialogSize.width) / 2 + point.x,
     (ownerSize.height - dialogSize.height) / 2 + point.y
   	                                                   );
    super.show();  
  }

  /**
   * False only after Ok. Cancel and closing the window leave it true, as show() set it.
   */
  public
  boolean isCancelled()
   { return cancelled; }
  
}
