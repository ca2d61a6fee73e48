package ontool.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Category;

/**
 * Model represents a basic element in model structure. It has a parent node and
 * a list of children nodes.
 *  
 */
public abstract class Model extends ObservableModel implements ModelObserver {

    /** this model had his parent set */
    public static final String SET_PARENT = "SET_PARENT";

    /** this model is adding a child */
    public static final String ADDING_CHILD = "ADDING_CHILD";

    /** this model added a child */
    public static final String ADDED_CHILD = "ADDED_CHILD";

    /** this model is removing a child */
    public static final String REMOVING_CHILD = "REMOVING_CHILD";

    /** this model removed a child */
    public static final String REMOVED_CHILD = "REMOVED_CHILD";

    /** this model is being destroyed */
    public static final String BEING_DESTROYED = "BEING_DESTROYED";

    /** this model was destroyed */
    public static final String WAS_DESTROYED = "WAS_DESTROYED";

    /** this model had changed the comment */
    public static final String SET_COMMENT = "SET_COMMENT";

    /** propagated event from child */
    public static final String CHANGED_CHILD_STATE = "CHANGED_CHILD_STATE";

    /** propagated event from dependency */
    public static final String CHANGED_DEPENDENCY_STATE = "CHANGED_DEPENDENCY_STATE";

    /** list of children */
    private List children;

    /** model parent */
    private Model parent = null;

    /** comment on model */
    private String comment = null;

    /** parent selector */
    private ModelSelector parentSelector;

    /** children selector */
    private ModelSelector childrenSelector;

    /** model is being destroyed flag */
    private boolean beingDestroyed = false;

    /** logger */
    protected Category cat;

    /**
     * Matches every model, including null.
     */
    public final static ModelSelector allSelector = new ModelSelector() {
        public boolean select(Model m) {
            return true;
        }
    };

    /**
     * Matches only null. As a parent selector it allows only detaching; as a children selector it
     * rejects every real child.
     */
    public final static ModelSelector noneSelector = new ModelSelector() {
        public boolean select(Model m) {
            return m == null;
        }
    };

    /**
     * Earlier entries sort first. Null means children keep insertion order.
     */
    private Class childrenOrdering[]; 


    /**
     * Creates a new model with a parent, a parent selector and a childrens'
     * selector. If the parent is not null the new model will be added to it.
     * 
     * Note: the parent selector acts not only when adding a new child but when
     * calling setParent(Model) method.
     * 
     * @param parent
     *            parent of this model.
     * @param parentSelector
     *            parent selector.
     * @param childrenSelector
     *            children selector.
     */
    public Model(Model parent, ModelSelector parentSelector, ModelSelector childrenSelector) {
        this(parent,parentSelector,childrenSelector,null);
    }

    
    /**
     * Creates a new model with a parent, a parent selector, a childrens'
     * selector and a children's ordering scheme. If the parent is not null the new model
     * will be added to it.
     * 
     * Note: the parent selector acts not only when adding a new child but when
     * calling setParent(Model) method.
     * 
     * @param parent
     *            parent of this model.
     * @param parentSelector
     *            parent selector.
     * @param childrenSelector
     *            children selector.
     * @param childrenOrdering
     *          children's ordering scheme.
     */
    public Model(Model parent, ModelSelector parentSelector, ModelSelector childrenSelector,
		 Class childrenOrdering[]) {
    	setModel(parent, parentSelector, childrenSelector, childrenOrdering);
        cat.debug("<<create>> [parent=" + parent + "]");
    }

    /**
     * Leaves children and cat null until setModel runs.
     */
    protected Model() {
    }

    protected void setModel(Model parent, ModelSelector parentSelector, ModelSelector childrenSelector, Class childrenOrdering[])
    {
        children = new ArrayList();
        this.childrenOrdering = childrenOrdering;

        // The logger is named after the concrete subclass.
        cat = Category.getInstance(getClass().getName());

        setParentSelector(parentSelector);
        setChildrenSelector(childrenSelector);
        if (parent != null) {
            parent.addChild(this);
        }
    }

    /**
     * Returns the index of a child based on model identifier.
     * 
     * @param child
     * @return the index of a child, or -1 if it is not a child.
     */
    public int indexOfChild(Model child) {
        // Compares with equals, not identity.
        int idx = 0;

        Iterator i = children.iterator();
        while (i.hasNext()) {
            Model m = (Model) i.next();

            if (m.equals(child)) {
                return idx;
            }

            idx++;
        }

        return -1;
    }

    /**
     * Sets a new ModelSelector for evaluating the elegibility of a parent.
     * 
     * @param s
     *            parent's model selector.
     */
    public void setParentSelector(ModelSelector s) {
        parentSelector = (s == null) ? noneSelector : s;
    }

    /**
     * Returns the ModelSelector for evaluating the elegibility of new parents.
     * 
     * @return parent's model selector.
     */
    public ModelSelector getParentSelector() {
        return parentSelector;
    }

    /**
     * Sets a new ModelSelector for evaluating the elegibility of a children.
     * 
     * @param s
     *            children's model selector.
     */
    public void setChildrenSelector(ModelSelector s) {
        childrenSelector = (s == null) ? noneSelector : s;
    }

    /**
     * Returns the ModelSelector for evaluating the elegibility of new children.
     * 
     * @return children's model selector.
     */
    public ModelSelector getChildrenSelector() {
        return childrenSelector;
    }

    /**
     * Returns the parent of this model.
     * 
     * @return parent of this model.
     */
    public Model getParent() {
        return parent;
    }

    /**
     * Sets a new parent for the model. This method can be overriden to prevent
     * certain parents for being set.
     * 
     * @param parent
     *            the new parent for the model.
     */
    protected void setParent(Model parent) {
        // A model must be detached before it can be given a new parent.
        if (this.parent != null && parent != null) {
            throw new ModelException("Child '" + this + "' still has a parent");
        }

        // A refused parent is tolerated only when detaching during destroy(), so destruction can
        // always remove a model from its parent.
        if (!parentSelector.select(parent)) {
            if (!beingDestroyed || parent != null) {
                throw new ModelException("Parent '" + parent + "' not allowed");
            }
        }

        Model oldParent = this.parent;
        this.parent = parent;

        if (parent != null) {
            // From here on the parent receives this model's events through update().
            addObserver(parent);
        }

        notifyEvent(new ModelEvent(this, SET_PARENT, parent));
        // A detached model stops reporting to the parent it had.
        if (oldParent != null) {
            removeObserver(oldParent);
        }
    }

    /**
     * Trys to add a child to the model.
     * 
     * @param child
     *            the child to add.
     */
    public void addChild(Model child) {
        // Sent before the checks below, so observers see ADDING_CHILD even when the add is then
        // refused.
        notifyEvent(new ModelEvent(this, ADDING_CHILD, child));

        if (children.contains(child)) {
            throw new ModelException("Duplicated child '" + child + "' in '" + this + "'");
        }

        if (!childrenSelector.select(child)) {
            throw new ModelException("Child '" + child + "' not allowed");
        }

        // Runs before the child is inserted, so a parent rejected by the child's selector leaves
        // the list unchanged.
        child.setParent(this);

        // Inserts before the first child that should come after the new one. With ordering
        // {ClassModel, PageModel} and children [C1, P1], adding C2 gives [C1, C2, P1].
        if (childrenOrdering!=null){
			boolean added=false;
			ListIterator i=children.listIterator();
			while (i.hasNext()){
				Model m=(Model)i.next();
				if (!isInOrder(m,child)){
					if (i.hasPrevious())
						i.previous();
					i.add(child);
					added=true;
					break;
				}
			}
			if (!added) 
				children.add(child);
        } else {
            children.add(child);
        }

        notifyEvent(new ModelEvent(this, ADDED_CHILD, child));
    }
    
    /**
     * Removes the child and inserts it again at its sorted position, after a change that affects
     * ordering.
     */
    protected void reorderChild(Model child){
		boolean ret=children.remove(child);
		assert ret : "unknown child: "+child;
		boolean added=false;
		ListIterator i=children.listIterator();
		while (i.hasNext()){
			Model m=(Model)i.next();
			if (!isInOrder(m,child)){
				if (i.hasPrevious())
					i.previous();
				i.add(child);
				added=true;
				break;
			}
		}
		if (!added) 
			children.add(child);
    }
    
    /**
     * Returns the first entry the child's class is assignable to, so a broader class listed
     * earlier takes precedence. Requires childrenOrdering to be non-null.
     */
    protected int findOrderByClass(Model child){
    	for (int i=0;i<childrenOrdering.length;i++){
    		if (childrenOrdering[i].isAssignableFrom(child.getClass()))
    			return i;
    	}
    	//always put unknown childs at the bottom end of the list
    	return 999999;
    }
    
    protected boolean isInOrder(Model child,Model newChild){
		int newChildOrder=findOrderByClass(newChild);
		int childOrder=findOrderByClass(child);
		return childOrder<=newChildOrder;
    }
    
    /**
     * @return the ordering scheme used for children.
     */
    public Class[] getChildOrdering(){
    	return childrenOrdering;
    }
    
    public boolean isOrdered(){
    	return (parent!=null)&&(parent.childrenOrdering!=null);
    }

    /**
     * Removes a child from this model.
     * 
     * @param child
     *            the child to remove.
     */
    public void removeChild(Model child) {
        // Sent before the membership check, even if removal then throws.
        notifyEvent(new ModelEvent(this, REMOVING_CHILD, child));

        if (!children.contains(child)) {
            throw new ModelException("Undefined child '" + child + "' in " + this);
        }
        child.setParent(null);
        children.remove(child);

        notifyEvent(new ModelEvent(this, REMOVED_CHILD, child));
    }

    /**
     * Removes the children of this model selected by a selector.
     * 
     * @param ms
     *            a model selector.
     */
    public void removeChildren(ModelSelector ms) {
        // Iterates over a copy because removeChild changes the list.
        Iterator i = new ArrayList(children).iterator();
        while (i.hasNext()) {
            Model m = (Model) i.next();
            if (ms.select(m)) {
                removeChild(m);
            }
        }
    }

    /**
     * Destroys the children of this model selected by a selector.
     * 
     * @param ms
     *            a model selector.
     */
    public void destroy(ModelSelector ms) {
        // Iterates over a copy; each destroy() removes the child from this list.
        List temp = new ArrayList(children);

        Iterator i = temp.iterator();
        while (i.hasNext()) {
            Model m = (Model) i.next();
            if (ms.select(m)) {
                // Skips children already being destroyed, whose destroy() would throw.
                if (!m.isBeingDestroyed()) {
                    m.destroy();
                }
            }
        }
    }

    /**
     * Returns the child that is selected by s. If more than one is selected,
     * the first one is returned.
     * 
     * @param ms
     *            child selector.
     * @return the selected child.
     */
    public Model getChild(ModelSelector ms) {
        Iterator i = children.iterator();
        while (i.hasNext()) {
            Model m = (Model) i.next();
            if (ms.select(m)) {
                return m;
            }
        }

        return null;
    }

    /**
     * Returns all children that have been selected by s.
     * 
     * @param ms
     *            child selector.
     * @return the selected children.
     */
    public List getChildren(ModelSelector ms) {
        List sc = new ArrayList();
        Iterator i = children.iterator();
        while (i.hasNext()) {
            Model m = (Model) i.next();
            if (ms.select(m)) {
                sc.add(m);
            }
        }

        return sc;
    }

    /**
     * Returns the child of class _class. If more than one is selected the
     * first one is returned.
     * 
     * @param _class
     *            class of child.
     * @return the children with the required class.
     */
    public Model getChild(Class _class) {
        return getChild(new ByClassSelector(_class));
    }

    /**
     * Returns all children of the class _class.
     * 
     * @param _class
     *            class of children.
     * @return the chidren with the required class.
     */
    public List getChildren(Class _class) {
        return getChildren(new ByClassSelector(_class));
    }
    
    /**
     * Destroy this model by telling parent to remove it from its children list.
     * Also all children of this model are destroyed. This method runs
     * beforeDestroy() at the start of the destruction process and afterDestroy
     * at the end.
     *  
     */
    public final void destroy() {
        // Read before the model is detached; afterwards the parent prefix would be missing from
        // the name.
        String fullName = getFullName();

        if (beingDestroyed) {
            throw new ModelException("Model '" + getFullName() + "'is already being destroyed");
        }

        cat.debug("Starting to destroy (1/2) '" + fullName + "'");

        // Set before beforeDestroy() so nested teardown (for example link and ports) can see it
        // and not destroy this model again.
        beingDestroyed = true;

        beforeDestroy();

        cat.debug("Starting to destroy (2/2) '" + fullName + "'");

        // Children go first, each detaching itself from this model; this model then leaves its own
        // parent.
        destroy(allSelector);

        if (parent != null) {
            parent.removeChild(this);
        }

        cat.debug("Finished to destroy (1/2) '" + fullName + "'");

        afterDestroy();

        cat.debug("Finished to destroy (2/2) '" + fullName + "'");
    }

    /**
     * Called just before this model is destroyed.
     *  
     */
    protected void beforeDestroy() {
        notifyEvent(new ModelEvent(this, BEING_DESTROYED));
    }

    /**
     * Called after this model is destroyed.
     *  
     */
    protected void afterDestroy() {
        notifyEvent(new ModelEvent(this, WAS_DESTROYED));
    }

    /**
     * Sets a comment. A comment is a long (possibly <i>very</i> long)
     * explanation usually associated to a model element.
     * 
     * @param comment
     *            an English sentence.
     */
    public void setComment(String comment) {
        this.comment = comment;
        notifyEvent(new ModelEvent(this, SET_COMMENT, comment));
    }

    /**
     * Returns the comment of a element.
     * 
     * @return an English sentence.
     * @see #setComment(String)
     */
    public String getComment() {
        return comment;
    }

    /**
     * True if the model was already compiled.
     */
    private boolean compiled = false;

    /**
     * True if this model was already compiled.
     * 
     * @return true if was already compiled.
     */
    public boolean isCompiled() {
        return compiled;
    }

    /**
     * This method spans through the whole hierarchy of children and compiles
     * all elements.
     *  
     */
    public void compile() {
        Iterator i = getChildren(allSelector).iterator();
        while (i.hasNext()) {
            Model m = (Model) i.next();
            m.compile();
        }
        // Any later event clears this flag again through notifyEvent or update.
        compiled = true;
    }

    /**
     * Notify an event.
     * 
     * @param me
     *            a model event.
     */
    protected void notifyEvent(ModelEvent me) {
        compiled = false;
        super.notifyEvent(me);
    }

    /**
     * Updates the model by receiving an event.
     * 
     * @param event
     *            a model event.
     */
    public void update(ModelEvent event) {
        compiled = false;

        // Only events whose source still has this model as parent are passed on, as
        // CHANGED_CHILD_STATE. Event sources must be Models.
        if (((Model) event.getSource()).getParent() == this) {
            notifyEvent(new ModelEvent(this, CHANGED_CHILD_STATE, event.getSource()));
        }
    }

    /**
     * Returns the full name of this model including the parent names separated
     * by periods.
     *  
     */
    public String getFullName() {
        if (parent != null) {
            // Gives names such as "net.page.link".
            return parent.getFullName() + "." + toString();
        } else {
            return toString();
        }
    }

    public boolean isBeingDestroyed() {
        return beingDestroyed;
    }
}
