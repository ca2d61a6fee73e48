/*
 * Property sheet for a field that edits its name and its class type. The class choices are the
 * class models held by the network that is the field's grandparent.
 */
package ontool.app.modelview;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import ontool.model.ClassModel;
import ontool.model.FieldModel;
import ontool.model.NetworkModel;

public
class FieldProps
  extends ModelPropertySheet
{

  private NetworkModel net;
  private FieldModel model;
  
  private TextFieldEditor  jName;
  private ComboBoxEditor   jType;
  
  public
  void init()
   {
    model = (FieldModel)getModel();
    net   = (NetworkModel)model.getParent().getParent();

    jName = new TextFieldEditor(  "", this  );
    addProperty( "Name", jName );
		
    jType = new ComboBoxEditor(  this  );
    addProperty( "Class", jType );
   }

  public
  void refresh()
   {
    jName.setText( model.getName() );
    // The combo model is rebuilt on every refresh, so classes added to the network since the last
    // refresh are listed.
    jType.setModel( new DefaultComboBoxModel( new Vector(net.getChildren(ClassModel.class)) ) );
    jType.setDefaultSelectedItem( model.getClassType() );
   }
   
   public
   void apply()
    {
     model.setName( jName.getText() );
     model.setClassType( (ClassModel)jType.getSelectedItem() );
    }

}
