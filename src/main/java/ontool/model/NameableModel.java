package ontool.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import ontool.util.StringUtil;

/**
 * This a model that it is differentiated by a name.
 * 
 */
public abstract class NameableModel extends Model {

    public static final String SET_NAME = "SET_NAME";

    private String name;

    /**
     * One selector shared by all instances; getChild(String) sets its name on each call.
     */
    private final static NameSelector nameSelector = new NameSelector(null);

    /**
     * Creates a new model with a parent, a parent selector, a childrens'
     * selector and a name. If the parent is not null the
     * new model will be added to it.
     * 
     * Note: the parent selector acts not only when adding a new child but when
     * calling setParent(Model) method.
     * 
     * @param parent
     *            parent of this model.
     * @param parentSelector
     *            parent selector.
     * @param childrenSelector
     *            children's selector.
     * @param name
     *            name of this model.
     */
    public NameableModel(Model parent, ModelSelector parentSelector, ModelSelector childrenSelector, String name) {
    	this(parent, parentSelector, childrenSelector, name, null);
    }
    
    /**
     * Creates a new model with a parent, a parent selector, a childrens'
     * selector, a name and a ordering scheme for the children. If the parent is not null the
     * new model will be added to it.
     * 
     * Note: the parent selector acts not only when adding a new child but when
     * calling setParent(Model) method.
     * 
     * @param parent
     *            parent of this model.
     * @param parentSelector
     *            parent selector.
     * @param childrenSelector
     *            children's selector.
     * @param name
     *            name of this model.
     * @param childrenOrdering
     *          children's order schema               
     */
    public NameableModel(Model parent, ModelSelector parentSelector, ModelSelector childrenSelector, String name,Class[] childrenOrdering) {
        // The name is assigned before setModel because adding this model to an ordered parent
        // compares names.
        this.name = name;
        setModel(parent, parentSelector, childrenSelector, childrenOrdering);
        cat.debug("<<create>> [parent=" + parent + ",name=" + name + "]");
    }

    /**
     * Sets a new name for the model.
     * 
     * @param name
     *            a new name for the model.
     */
    public void setName(String name) {
        // Does nothing when the name is unchanged. Otherwise the parent re-sorts this model before
        // SET_NAME is sent.
        if(!StringUtil.equals(this.name,name)){
        	this.name=name;
			if (getParent() != null)
				getParent().reorderChild(this); 
			notifyEvent(new ModelEvent(this, SET_NAME, name));
        }
    }

    /**
     * Returns the name of the model.
     * 
     * @return the name of the model.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the child with the name passed.
     * 
     * @param name
     *            the child's name.
     * @return the child.
     */
    public NameableModel getChild(String name) {
        nameSelector.setName(name);
        return (NameableModel) getChild(nameSelector);
    }

    /**
     * Returns the model's name.
     * 
     * @return the model's name.
     */
    public String toString() {
        return name;
    }
    
    protected boolean isInOrder(Model child,Model newChild){
		int newChildOrder=findOrderByClass(newChild);
		int childOrder=findOrderByClass(child);
	    
		// Lower class rank comes first. Within the same rank, names are compared ignoring case and
		// must be non-null.
		if (childOrder<newChildOrder)
		    return true;
		else if (childOrder==newChildOrder){
		    String childName=((NameableModel) child).getName();
		    String newChildName=((NameableModel)newChild).getName();

		    int result=childName.compareToIgnoreCase(newChildName);
		    // Equal names return false, so the new child goes before an existing child with the
		    // same name.
		    return result < 0;
		}
		return false;
    }
	
	/**
	 * Find a child by its relative name.
	 * @param relativeName the association of separate child names by periods.
	 * 			For example, 'names' will return the 'names' child of the calling node.
	 * 			'names.firstName' will return the 'firstName' child of the 'names' node.
	 * 			'names.middle.initial' will first find the 'names' child of the calling node,
	 * 			then its 'middle' child, and then will search for a child named 'initial'
	 * 			of the 'middle' child.
	 * 
	 * @return the NameableModel designated by the name argument, or null when a name on the way
	 * 			is not found.
	 */
	public NameableModel findByRelativeName(String relativeName) {
		// "a.b.c" puts [a, b] in parentList and c in elementName. The search walks to a, then to
		// b, then returns b's child c.
		StringTokenizer st = new StringTokenizer(relativeName.trim(), ".");
		String elementName = null;
		List parentList = new ArrayList();

		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (elementName != null)
				parentList.add(elementName);
			elementName = token;
		}

		NameableModel currentModel = this;
		for (Iterator iter = parentList.iterator(); iter.hasNext();) {
			String modelName = (String) iter.next();
			currentModel = currentModel.findByRelativeName(modelName);
			if (currentModel == null)
				return null;
		}
		
		return currentModel.getChild(elementName);
	}
    
}
