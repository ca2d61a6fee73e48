package ontool.engine;

/**
 * Holds a page. Other kinds of external resources can be managed
 * in the same way if needed.
 **/
public interface PageSupport {
  /** Interface injection */
  void setPage(Page page);

  /**
   * Get a place by its qualified name. It makes sense to use this call
   * after init has been called
   * @param qname qualified name
   * @return place
   * @see #init
   **/ 
  Place getPlace(String qname);

  /**
   * This methos is called once the object is created in the workflow. The role
   * of this method is to act as a user's controled constructor method
   **/
  void init();

  /**
   * Cleaning method called just before shutting down the workflow page
   **/  
  void clean();
}
