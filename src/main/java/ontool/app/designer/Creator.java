package ontool.app.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

import ontool.app.App;
import ontool.app.AppProperties;
import ontool.model.NameableModel;
import ontool.model.PageModel;

import shapetool.DrawArea;
import shapetool.DrawAreaObserverAdapter;
import shapetool.Entity;

public abstract class Creator extends DrawAreaObserverAdapter
		implements ActionListener {

	protected App app = App.getInstance();
	protected AppProperties props = app.getProperties();
	protected PageModel parent;
	protected DrawArea drawArea;
	protected NameableModel model;
	private JToggleButton button; // The button which started the creator
	
	/**
	 * Only one creator is active at a time; activate deactivates the previous holder before taking
	 * this slot.
	 */
	private static Creator active = null;
	
	public Creator() { }
	
	public void activate() {
		// First deactivate the active creator, if any 
		forceDeactivate();
		app.setSelectedModel(null);
		drawArea = app.getMultiDrawArea().getDrawArea();
		drawArea.clearSelection();
		drawArea.addObserver(this);
		parent = app.getMultiDrawArea().getPage();
		button.setSelected(true);
		active = this;
	}
	
	/**
	 * Requires drawArea from activate; clears the designer buttons and frees the active slot.
	 */
	public void deactivate() {
		drawArea.removeObserver(this);
		app.getMainFrame().resetDesignerButtons();
		active = null;
	}
	
	/**
	 * Creates the new model in 'parent' and stores it in 'model'
	 */
	public abstract void create(MouseEvent me);
	
	public void actionPerformed(ActionEvent ae) {
		// activate selects this button, so it must be stored first.
		button = (JToggleButton)ae.getSource();
		activate();
	}

	/*
	 *  Returns the next available name for a model named 'pname' in the 'parent'
	 */	
	protected String genName(String pname) {
		// The base name comes from the property editor.default.<pname>.name, e.g.
		// editor.default.interface.name.
		return app.generateName(props.getProperty("editor.default."+pname+".name"),
				parent);
	}
	
	/*
	 *  Returns the next available name for a model named 'pname' in the 'context'
	 */	
	protected String genName(String pname, NameableModel context) {
		return app.generateName(props.getProperty("editor.default."+pname+".name"),	context);
	}
	
	public static Creator getActive() {
		return active;
	}
	
	public static void forceDeactivate() {
		if (active != null)
			active.deactivate();
	}
	
	/**
	 * Any press ends the creator: on empty space it creates and selects a new model, on an
	 * existing entity it only deactivates.
	 */
	public boolean mousePressed(DrawArea src, MouseEvent me, Entity en) {
		if (en==null) {
			create(me);
			app.setSelectedModel(model);
		}
		deactivate();
		return true;
	}
}
