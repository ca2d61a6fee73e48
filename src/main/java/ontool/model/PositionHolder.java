/*
 * Interface for models with an x/y position, set together.
 */
package ontool.model;

public interface PositionHolder {
  public static final String SET_POSITION = "SET_POSITION";
  
  public void setPosition(int x, int y);
  public int getX();
  public int getY();
}
