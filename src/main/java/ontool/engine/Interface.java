/*
 * A place that holds no objects of its own: putObject, removeObject and getObjects go to the
 * fusion container, so setFusion must be called before any of them. Its compile also sends
 * EV_COMPILE to listeners when notification is on.
 */
package ontool.engine;

import java.util.List;

import ontool.model.InterfaceModel;

import org.apache.log4j.Category;

public class Interface extends GenericPlace {
	/**
	 * This field initialiser runs after the GenericPlace constructor, so getPage() already returns
	 * the scope page.
	 */
	private Category cat = Category.getInstance(Interface.class.getName() + "@" + getPage().getName());
	private ObjectContainer fusion;
	
	public Interface(Engine engine, InterfaceModel model, Page scope) {
		super(engine,model,scope);
	}
	
	/**
	 * Sets the local fusion place 
	 */
	public void setFusion(ObjectContainer fusion) {
		this.fusion = fusion;
	}
	
	public ObjectContainer getFusion() {
		return this.fusion;
	}
	
	public void putObject(NetObject obj) {
		fusion.putObject(obj);
	}
	
	public void removeObject(NetObject obj) {
		fusion.removeObject(obj);
	}
	
	public List getObjects() {
		return fusion.getObjects();
	}
	
	public void compile() {
		super.compile();
		// EV_COMPILE is sent only when notification is enabled.
		if (bNotify)
			notifyEvent(new PlaceEvent(this, PlaceEvent.EV_COMPILE));
	}
}
