package ontool.app.modelview;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import ontool.model.ClassModel;

public class ClassMenuProvider extends DefaultMenuBuilder
{
    public void updateMenu(JPopupMenu menu) {
        // The added item sends "edit2", which opens the class in CodeEditor.
        menu.add(newMenuItem(this, "Edit Java code", "edit2", true));
        menu.addSeparator();
        super.updateMenu(menu);
    }

    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();

        // "edit" is still handled, also opening CodeEditor.
        if (action.equals("edit")) {
            CodeEditor.open((ClassModel) model);
        }
        else if (action.equals("edit2")) {
            CodeEditor.open((ClassModel) model);
        }
        else {
            super.actionPerformed(e);
        }
    }
}
