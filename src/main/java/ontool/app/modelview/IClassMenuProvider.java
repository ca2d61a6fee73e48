/*
 * Popup menu handler for an internal class that adds commands for creating a sensor, state,
 * effector or function inside the class. The new model is given a generated name and becomes the
 * application's selected model.
 */
package ontool.app.modelview;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import ontool.model.EffectorFieldModel;
import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;
import ontool.model.SensorFieldModel;
import ontool.model.StateFieldModel;


public
class IClassMenuProvider
  extends ClassMenuProvider
{

	public
	void updateMenu( final JPopupMenu menu )
	 {
    // The four creation items come first, then a separator, then the items the class menu builder
    // adds.
    menu.add( newMenuItem( this, "Add sensor", "sensor", true ) );	 	
	 	menu.add( newMenuItem( this, "Add state", "state", true ) );	 	
	 	menu.add( newMenuItem( this, "Add effector", "effector", true ) );
	 	menu.add( newMenuItem( this, "Add function", "function", true ) );	 	
	 	menu.addSeparator();
		super.updateMenu( menu );
	 }
	 
	 public
	 void actionPerformed( ActionEvent e )
	 {
	 	final String action = e.getActionCommand();
    // Each new field is created with this class as its parent, a name from genName and a null
    // final argument.
    if (action.equals( "sensor" ))
      app.setSelectedModel(
        new SensorFieldModel((InternalClassModel)model, genName("sensor"), null)
      );
    if (action.equals(  "state"  ))
      app.setSelectedModel(
        new StateFieldModel((InternalClassModel)model, genName("state"), null)
      );
    if (action.equals( "effector" ))
      app.setSelectedModel(
        new EffectorFieldModel((InternalClassModel)model, genName("effector"), null)
      );
    if (action.equals( "function" ))
      app.setSelectedModel(
        new FunctionModel((InternalClassModel)model, genName("function"))
      );
    else
	 	if (!action.equals( "view" ))
	 	  super.actionPerformed( e );
	 }

}
