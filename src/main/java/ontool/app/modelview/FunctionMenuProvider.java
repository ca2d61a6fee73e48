/*
 * Popup menu handler for a function that opens the code editor on the "edit" command and leaves
 * every other command to the default builder.
 */
package ontool.app.modelview;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import ontool.model.FunctionModel;


public 
class FunctionMenuProvider
  extends DefaultMenuBuilder
{

  public
  void updateMenu( JPopupMenu menu )
   {
    super.updateMenu( menu );
   }

  public
  void actionPerformed( ActionEvent e ) 
   {
    String action = e.getActionCommand();
    if (action.equals( "edit" ))
      CodeEditor.open(  ((FunctionModel)model), CodeEditor.PERFORM  );
    else
      super.actionPerformed( e );
   }

}
