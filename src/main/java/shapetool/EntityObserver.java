package shapetool;

/**
 * "Observes" the underlying entity and is notified when certain events
 * occur that are initiated by the entity. Use the Entity.addObserver() to add a observer.
 */
public interface EntityObserver {

    /**
     * Called synchronously from the entity's notify, in registration order.
     */
    void update(EntityEvent ev);
    
}
