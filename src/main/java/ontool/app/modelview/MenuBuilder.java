package ontool.app.modelview;

import javax.swing.JPopupMenu;

/**
 * Interface for menu builders. It updates the specified menu with
 * relevant items based on the current configuration.
 */
public interface MenuBuilder
{
    /**
     * Updates the popup menu with relevant options depending on
     * current state.
     * @param menu the menu to be changed
     */
    void updateMenu(JPopupMenu menu);
}
