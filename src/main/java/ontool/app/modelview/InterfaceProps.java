/*
 * Property sheet for an interface that adds a class type chooser after the inherited port-holder
 * properties. The choices are the network's class models, and apply stores the chosen one.
 */
package ontool.app.modelview;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import ontool.model.ClassModel;
import ontool.model.InterfaceModel;


public 
class InterfaceProps
  extends PortHolderProps
{

  private InterfaceModel model;
  private ComboBoxEditor jType;

  public 
  void init()
   {
    // The superclass runs first, so its properties are listed above "Class". refresh() also reads
    // the inherited net, which it uses to list the class choices.
    super.init();
    model = (InterfaceModel)getModel();
    jType = new ComboBoxEditor(  this  );
		addProperty( "Class", jType );
   }

  public 
  void refresh()
   {
    super.refresh();
    jType.setModel( new DefaultComboBoxModel( new Vector(net.getChildren(ClassModel.class)) ) );
    jType.setDefaultSelectedItem( model.getClassType() );
   }
   
   public
   void apply()
    {
     super.apply();
     model.setClassType( (ClassModel)jType.getSelectedItem() );
    }

}
