package ontool.model;

/**
 * This class represents an event thrown by a ObservableModel.
 * 
 */

public class ModelEvent {

    /** source of the event */
    private ObservableModel source = null;

    /** type of the event */
    private String type = null;

    /** data of the event */
    private Object data = null;

    /**
     * Separates "no data" from data that is null, for toString.
     */
    private boolean hasData = false;

    /**
     * This constructor creates a new event based on its source and a type.
     * 
     * @param source
     *            the source of the event.
     * @param type
     *            the type of the event.
     * @see #getSource()
     * @see #getType()
     */
    public ModelEvent(ObservableModel source, String type) {
        this.source = source;
        this.type = type;
    }

    /**
     * This constructor creates a new event based on its source, a type and a
     * data parameter.
     * 
     * @param source
     *            the source of the event.
     * @param type
     *            the type of the event.
     * @param data
     *            of the event.
     * @see #getSource()
     * @see #getType()
     * @see #getData()
     */
    public ModelEvent(ObservableModel source, String type, Object data) {
        // hasData is set even when data is null.
        this.source = source;
        this.type = type;
        this.data = data;
        this.hasData = true;
    }

    /**
     * Returns the source of the event.
     * 
     * @return the source of the event.
     */
    public ObservableModel getSource() {
        return source;
    }

    /**
     * Returns the event type.
     * 
     * @return the event type.
     */
    public String getType() {
        return type;
    }

    /**
     * Compares the type of an event with a string.
     * 
     * @param type
     *            the event type to compare with.
     * @return true if it is the same type.
     */
    public boolean isType(String type) {
        // The type given at construction must be non-null for this comparison.
        return this.type.equals(type);
    }

    /**
     * Returns the data of a event.
     * 
     * @return data of event.
     */
    public Object getData() {
        return data;
    }

    public String toString() {
        // Adds the data part only when the three-argument constructor was used.
        if (!hasData) {
            return "ModelEvent [source=" + source + ", type=" + type + "]";
        } else {
            return "ModelEvent [source=" + source + ", type=" + type + " data=<" + data + ">]";
        }
    }

}
