package ontool.model;

/**
 * A mix-in for adding an index to some models.
 */
public interface Indexable {
  /**
   * Implementations here start with -1 until an index is assigned.
   */
  void setIndex(int index);
  int getIndex();
}
