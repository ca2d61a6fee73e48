package shapetool;

/**
 * The objects of this class are distributed as events to the observers
 * of a given entity.
 */
public class EntityEvent {

    private Entity source;
    private String id;
    /**
     * Null from the two-argument constructor. SET_PARENT carries the draw area here.
     */
    private Object data;

    /**
     * The id is expected non-null, since test() calls equals on it.
     */
    public EntityEvent(Entity source, String id, Object data) {
        this.source = source;
        this.id = id;
        this.data = data;
    }
    
    public EntityEvent(Entity source, String id) {
        this(source, id, null);
    }
    
    public Entity getSource() {
        return source;
    }

    public String getId() {
        return id;
    }
    
    public Object getData() {
        return data;
    }

    /**
     * The source is compared by identity, the id by string equality.
     */
    public boolean test(Entity source, String id) {
        return this.source==source && this.id.equals(id);
    }
    public String toString() {
        return "EntityEvent[source="+source+", id="+id+"]";
    }
    
}
