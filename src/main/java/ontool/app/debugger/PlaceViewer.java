/*
 * Lists the objects currently held by an engine place in a scrollable list. init wraps the place
 * in ObjectList, a list model that holds a copy of its objects, and renders each entry with a
 * fixed icon and the object's name and text. Any click selects the row under the mouse and shows a
 * popup of the manager's viewers for that object. refresh reloads the copy from the place.
 */
package ontool.app.debugger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import ontool.app.App;
import ontool.engine.NetObject;
import ontool.engine.Place;

public class PlaceViewer extends GenericViewer {

	/** scroll pane */
	private JScrollPane scp;

	/** panel */
	private JPanel panel;

	/** list */
	private JList jList;
	
	/** main place */
	private Place place;

	/** list model */
	private ObjectList objList;

	public PlaceViewer() {
	}

	/** @see GenericViewer#getComponent() */
	public JComponent getComponent() {
		return scp;
	}

	/** @see GenericViewer#init() */
	public void init() {
		this.place = (Place) getObject();
		// The model copies the place's objects when it is built, and the list shows that copy
		// until refresh reloads it.
		this.objList = new ObjectList(place);
		this.jList = new JList(objList);
		jList.setCellRenderer(new ObjectRenderer());
		MouseListener mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int index = jList.locationToIndex(e.getPoint());
				// locationToIndex returns -1 only for an empty list; a click below the last row
				// still maps to the nearest row.
				if (index == -1) {
					return;
				}

				// The row is selected first so that it is highlighted and getSelectedValue returns
				// the clicked object.
				jList.setSelectedIndex(index);
				NetObject obj = (NetObject) jList.getSelectedValue();
				final JPopupMenu m = new JPopupMenu();
				ViewerUtil.addSupportingViewerMenuItems(getManager(), m, obj);
				m.show(jList, e.getX(), e.getY());
			}
		};
		jList.addMouseListener(mouseListener);
		scp = new JScrollPane(jList);
		scp.setPreferredSize(new Dimension(200, 100));
		// For a place "p1" on page "main" the title is "p1@main".
		setTitle(place.getName() + "@" + place.getPage().getName());
	}

	/** @see GenericViewer#refresh() */
	public void refresh() {
		objList.refresh();
	}

	/** @see GenericViewer#dispose() */
	public void dispose() {

	}
	
	/**
	 * A list model.
	 */
	private static class ObjectList extends AbstractListModel {

		/** main place */
		private Place place;

		/** objects */
		private java.util.List objects;

		public ObjectList(Place place) {
			this.objects = new ArrayList();
			this.place = place;
			refresh();
		}

		/** Reloads the elements from the place. */
		public void refresh() {
			// Clearing before adding replaces the copy, and listeners are then told that rows from
			// 0 to the new size changed.
			this.objects.clear();
			objects.addAll(place.getObjects());
			fireContentsChanged(this, 0, objects.size());
		}

		/** @see javax.swing.ListModel#getElementAt(int) */
		public Object getElementAt(int i) {
			return objects.get(i);
		}

		/** @see javax.swing.ListModel#getSize() */
		public int getSize() {
			return objects.size();
		}

	}

	/**
	 * A renderer for the list with net objects.
	 */
	private static class ObjectRenderer extends DefaultListCellRenderer {

		/** icon */
		static final ImageIcon icon = App.getInstance().loadImageIcon(
				"images/place.gif");

		/**
		 * @see DefaultListCellRenderer#getListCellRendererComponent(JList, Object, int,
		 *      boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {

			// An object named "obj1" whose toString is "ready" shows as obj1 "ready"; the cast
			// throws if the list holds anything other than a NetObject.
			String s = ((NetObject) value).__getName() + " \"" + value + "\"";
			setText(s);
			setIcon(icon);
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// The one renderer instance is set up again and returned for every cell.
			return this;
		}

	}

	/** Gets the information about this viewer. */
	public final static ViewerInfo getInfo() {
		// This viewer is offered for Place and its subclasses, because supports uses
		// isAssignableFrom.
		return new ViewerInfo("ontool.engine.Place", "Place viewer");
	}
}
