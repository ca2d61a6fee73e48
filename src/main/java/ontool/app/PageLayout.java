/*
 * Keeps the print page setup: six margins, a list of named page sizes and the currently chosen
 * size, and tells Observers after each change. Every mutator ends in firePropertyChange with one
 * of the string constants as the argument, so observers can tell what kind of change happened.
 * getPageFormat turns the current size and the top, left, bottom and right margins into a
 * PageFormat, handing the numbers to Paper unchanged.
 */
package ontool.app;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.Serializable;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

public class PageLayout extends Observable implements Serializable {

  public static final boolean DEBUG = false;

  static final long serialVersionUID = 1234567895010000L;

  /**
   * Passed to observers as the notifyObservers argument to name the kind of change.
   */
  public static final String
      SET_MARGINS = "the margins was set",
      ADDED_SIZE = "added a page size",
      REMOVED_SIZE = "removed a page size",
      SET_CURRENTSIZE = "set the current page size";

  private double topMargin = 30, leftMargin = 30, bottomMargin = 30,
      rightMargin = 30, headerMargin = 20, footerMargin = 20;

  private PageSize currentSize = null;

  private List sizes = new Vector();

  /**
   * Sizes are in 1/72-inch units, the units Paper uses; no observer can be registered yet, so the
   * notifications fired here reach nobody.
   */
  public PageLayout() {
    // default sizes...
    addSize(new PageSize("Letter", 612, 792));
    addSize(new PageSize("Legal", 612, 1008));
    addSize(new PageSize("Folio", 612, 936));
    addSize(new PageSize("10x14", 720, 1008));
    addSize(new PageSize("A0", 2384, 3370));
    addSize(new PageSize("A1", 1684, 2384));
    addSize(new PageSize("A2", 1191, 1684));
    addSize(new PageSize("A3", 842, 1191));
    addSize(new PageSize("A4", 595, 842));
    addSize(new PageSize("A4Small", 595, 842));

    setCurrentSize("A4");
  }

  public void setMargins(double topMargin, double leftMargin,
      double bottomMargin,
      double rightMargin, double headerMargin, double footerMargin) {

    this.topMargin = topMargin;
    this.leftMargin = leftMargin;
    this.bottomMargin = bottomMargin;
    this.rightMargin = rightMargin;
    this.headerMargin = headerMargin;
    this.footerMargin = footerMargin;
    firePropertyChange(SET_MARGINS);
  }

  public double getTopMargin() {
    return topMargin;
  }

  public double getLeftMargin() {
    return leftMargin;
  }

  public double getBottomMargin() {
    return bottomMargin;
  }

  public double getRightMargin() {
    return rightMargin;
  }

  public double getHeaderMargin() {
    return headerMargin;
  }

  public double getFooterMargin() {
    return footerMargin;
  }

  /**
   * Throws RuntimeException when no size has that name, leaving the current size unchanged.
   */
  public void setCurrentSize(String name) {
    setCurrentSize(getSize(name));
  }

  /**
   * Accepts any PageSize, including one not in the list, or null.
   */
  public void setCurrentSize(PageSize ps) {
    currentSize = ps;
    firePropertyChange(SET_CURRENTSIZE);
  }

  public PageSize getCurrentSize() {
    return currentSize;
  }

  public PageSize[] getSizes() {
    return (PageSize[]) sizes.toArray(new PageSize[0]);
  }

  /**
   * PageSize does not override equals, so the duplicate check catches only the same instance; a
   * second object with an existing name is accepted, and getSize then finds the first one.
   */
  public void addSize(PageSize ps) {
    if (sizes.contains(ps))
      throw new RuntimeException("Size already defined");

    sizes.add(ps);
    firePropertyChange(ADDED_SIZE);

  }

  public void removeSize(PageSize ps) {
    if (!sizes.contains(ps))
      throw new RuntimeException("Undefined size");

    // Removing the current size clears it, so getCurrentSize returns null and getPageFormat needs
    // a new setCurrentSize first.
    if (currentSize == ps) currentSize = null;
    sizes.remove(ps);
    firePropertyChange(REMOVED_SIZE);
  }

  /**
   * Linear search by name that returns the first match.
   */
  public PageSize getSize(String name) {
    for (int i = 0; i < sizes.size(); i++)
      if (((PageSize) sizes.get(i)).getName().equals(name))
        return (PageSize) sizes.get(i);
    throw new RuntimeException("Undefined size name");
  }

  /**
   * The new Paper is set directly on the PageFormat App returns, when there is one. With A4 (595 x
   * 842) and the default margins of 30, the imageable area starts at (30, 30) and is 535 wide and
   * 782 high. Header and footer margins play no part here.
   */
  public PageFormat getPageFormat() {
    PageFormat pageFormat = App.getInstance().getPageFormat();
    if (pageFormat == null)
      pageFormat = new PageFormat();

    Paper p = new Paper();
    p.setSize(currentSize.getWidth(), currentSize.getHeight());
    p.setImageableArea(leftMargin, topMargin,
        currentSize.getWidth() - leftMargin - rightMargin,
        currentSize.getHeight() - topMargin - bottomMargin);
    pageFormat.setPaper(p);

    return pageFormat;
  }

  /**
   * As an inner, non-static class, each PageSize holds a reference to its PageLayout, so
   * serializing a size also serializes that layout.
   */
  public class PageSize implements Serializable {

    static final long serialVersionUID = 1234567895020000L;

    private String name;
    private double width, height;

    public PageSize(String name, double w, double h) {
      this.name = name;
      this.width = w;
      this.height = h;
    }

    public String getName() {
      return name;
    }

    public double getWidth() {
      return width;
    }

    public double getHeight() {
      return height;
    }

    public String toString() {
      return getName() + "[" + getWidth() + " x " + getHeight() + "]";
    }
  }

  protected void firePropertyChange(Object p) {
    // notifyObservers notifies only when the changed flag is set and clears it afterwards, so both
    // calls are needed for each change.
    setChanged();
    notifyObservers(p);
  }

}
