package ontool.model;

/**
 * This class represents an K-Object.
 */
public class KObjectModel extends NameableModel {
  // Class looked up lazily by name and cached here.
  static Class placeModelClass;

  /**
   * The parent selector accepts only PlaceModel instances. The class is looked up once and cached
   * in placeModelClass.
   */
  public KObjectModel(PlaceModel parent, String name) {
    super(parent, new ByClassSelector(
 	      placeModelClass == null ?
	      placeModelClass =
	      classForName("ontool.model.PlaceModel") :
	      placeModelClass), 
	  null, name);
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException cnfe) {
      throw (NoClassDefFoundError)
	new NoClassDefFoundError().initCause(cnfe);
    }
  }
}
