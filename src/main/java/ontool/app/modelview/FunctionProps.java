/*
 * Property sheet for a function that edits its name and its input and output mappings. init()
 * resolves the function, its owning internal class and that class's network, then registers three
 * editors. refresh() offers the class's sensor fields as inputs and its effector fields as
 * outputs, preselecting the function's current ones. apply() writes the name and both selections
 * back to the function.
 */
package ontool.app.modelview;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ontool.app.App;
import ontool.model.EffectorFieldModel;
import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;
import ontool.model.NetworkModel;
import ontool.model.SensorFieldModel;

public
class FunctionProps
  extends ModelPropertySheet
{

  private NetworkModel net;
  private InternalClassModel classModel;
  private FunctionModel model;
  
  private TextFieldEditor  jName;
  
  private NestedListEditor jSensors;
  
  private NestedListEditor jEffectors;
  
  
  /**
   * Read-only text showing the current selection, plus a "..." button that opens a FieldListEditor
   * to change it. Both lists must be set before the button is pressed.
   */
  private class NestedListEditor
    extends JPanel
    implements ActionListener
  {
    
    private ModelPropertySheet ps;
    private FieldListEditor    editor;    
    private List  allElements, selectedElements;
    private String title;
    
    private JButton    button;
    private JTextField text;
    
    public NestedListEditor( String title, ModelPropertySheet ps ) 
     {
      super( new BorderLayout() );
      this.ps = ps;
      this.title = title;
      
      button = new JButton( "..." );
      button.setMargin( new Insets( 0, 0, 0, 0 ) );
      
      text = new JTextField( "<NOT SET>" );
      text.setEditable( false );
      
      add( button, BorderLayout.EAST  );
      add( text, BorderLayout.CENTER );
      
      button.addActionListener( this );
     }
  
    public 
    void setAllElements( List allElements )
     { this.allElements = allElements; }

    public
    void setSelectedElements( List selectedElements )
     { this.selectedElements = selectedElements; refreshText(); }
     
    public 
    List getSelectedElements()
     { return selectedElements; }
     
    /**
     * Loads all elements, pre-moves the current selection to Used, then blocks in the modal
     * dialog. Only when Ok closed it does the new Used list replace selectedElements, which is
     * then written to the model by apply() and redisplayed by refresh().
     */
    public 
    void actionPerformed( ActionEvent e )
     {
       assert selectedElements != null;
       assert allElements != null;
       FieldListEditor editor = new FieldListEditor( App.getInstance().getMainFrame(), title, ps );
       
       editor.setElements( allElements );
       // Every selected element must also be in allElements, or setAvailable throws
       // IllegalArgumentException.
       editor.setAvailable( selectedElements, false );
       editor.show();
       
       if (!editor.isCancelled())
        {
         selectedElements = editor.getSelected();
         ps.apply();
         ps.refresh();
        }
     }
     
    private
    void refreshText()
     {
      // An empty selection shows "[ EMPTY ]". Otherwise the list's toString is shown, for example
      // "[a, b]".
      assert selectedElements != null;
      if (selectedElements.isEmpty())
        text.setText(  "[ EMPTY ]"  );
      else
        text.setText( selectedElements.toString() );
     }
  }
  
  public
  void init()
   {
    model = (FunctionModel)getModel();
    // Sensor and effector choices come from the children of this owning class.
    classModel = (InternalClassModel)model.getParent();
    net   = (NetworkModel)classModel.getParent();

    jName = new TextFieldEditor(  "", this  );
    addProperty( "Name", jName );
		
    jSensors = new NestedListEditor(  "Input mapping", this  );
    addProperty( "Inputs", jSensors );
    
    jEffectors = new NestedListEditor(  "Output mapping", this  );
    addProperty( "Outputs", jEffectors );
   }

  public
  void refresh()
   {
    jName.setText( model.getName() );
    jSensors.setAllElements(
      classModel.getChildren(
        SensorFieldModel.class
      )
    );
    jSensors.setSelectedElements( model.getSensors() );
    jEffectors.setAllElements(
      classModel.getChildren(
        EffectorFieldModel.class
      )
    );
    jEffectors.setSelectedElements( model.getEffectors() );
   }
   
  public
  void apply()
   {
    model.setName(  jName.getText()  );
    model.setSensors( jSensors.getSelectedElements() );
    model.setEffectors( jEffectors.getSelectedElements() );
   }

}
