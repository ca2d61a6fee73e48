package ontool.model;

/**
 * This interface is used by objects willing to receive events from an
 * Observable Model.
 * 
 */

public interface ModelObserver {

    /**
     * This method is called by an Observable Model when an event has been
     * thrown.
     * 
     * @param e
     *            a model event.
     */
    void update(ModelEvent e);

}
