package ontool.model;

/**
 * This class represents an K-Object.
 */
public class KObjectModel extends NameableModel {
  /**
   * The parent selector accepts only PlaceModel instances.
   */
  public KObjectModel(PlaceModel parent, String name) {
    super(parent, new ByClassSelector(PlaceModel.class), 
	  null, name);
  }
}
