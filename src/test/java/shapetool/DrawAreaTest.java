/*
 * Exercises DrawArea by calling its mouse handlers directly with synthetic button-1 events,
 * printing it onto an image through the Printable interface, and measuring a LabelEntity's bounds.
 * An observer logs the press, select and drag notifications in the order DrawArea sends them. A
 * second observer returns true from mousePressed, and with it in place a press no longer changes
 * the selection.
 */
package shapetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

public class DrawAreaTest {

  /**
   * Every event carries BUTTON1_DOWN_MASK and button 1, with time 0 and a click count of 1.
   */
  private static MouseEvent event(DrawArea da, int id, int x, int y) {
    return new MouseEvent(da, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
  }

  @Test
  public void pressSelectsTheTopEntityAndDragMovesIt() {
    DrawArea da = new DrawArea("page");
    // Both shapes are 20x20 squares centred on their position, so after placing them at x 100 and
    // 105 the point (104, 100) lies inside both.
    ShapeEntity below = new ShapeEntity(da, "below", new Rectangle2D.Double(-10, -10, 20, 20));
    ShapeEntity top = new ShapeEntity(da, "top", new Rectangle2D.Double(-10, -10, 20, 20));
    below.setPosition(100, 100);
    top.setPosition(105, 100);
    final List log = new ArrayList();
    da.addObserver(new DrawAreaObserverAdapter() {
      public boolean mousePressed(DrawArea src, MouseEvent e, Entity en) {
        log.add("press " + (en == null ? "-" : en.getName()) + " at " + e.getX());
        return false;
      }
      public boolean select(DrawArea src, Collection sel) {
        log.add("select " + sel.size());
        return false;
      }
      public boolean mouseDragged(DrawArea src, MouseEvent e, List ens) {
        log.add("drag " + ens.size());
        return false;
      }
    });

    // The press at x 104 hits both squares, and top, added later, is the one selected.
    da.mousePressed(event(da, MouseEvent.MOUSE_PRESSED, 104, 100));
    assertTrue(top.isSelected());
    assertSame(top, da.getSelectedEntities().get(0));
    // Dragging from (104, 100) to (124, 110) moves the selection by (20, 10): top goes from (105,
    // 100) to (125, 110) while below stays at x 100.
    da.mouseDragged(event(da, MouseEvent.MOUSE_DRAGGED, 124, 110));
    assertEquals(125, top.getX());
    assertEquals(110, top.getY());
    assertEquals(100, below.getX());
    // The log records the order: press with the hit entity, then selection of one entity, then a
    // drag of one.
    assertEquals("[press top at 104, select 1, drag 1]", log.toString());

    // a press on empty space clears the selection; a consuming observer stops the rest
    da.mousePressed(event(da, MouseEvent.MOUSE_PRESSED, 300, 300));
    assertEquals(0, da.getSelectedEntities().size());
    da.addObserver(new DrawAreaObserverAdapter() {
      public boolean mousePressed(DrawArea src, MouseEvent e, Entity en) {
        return true;
      }
    });
        // With the consuming observer added, a press at (100, 100), over below, leaves the
        // selection empty.
        da.mousePressed(event(da, MouseEvent.MOUSE_PRESSED, 100, 100));
    assertEquals(0, da.getSelectedEntities().size());
  }

  @Test
  public void printRendersTheEntitiesOnOnePage() {
    DrawArea da = new DrawArea("page");
    new ShapeEntity(da, "box", new Rectangle2D.Double(-10, -10, 20, 20)).setPosition(50, 50);
    PageFormat pf = new PageFormat();
    // The image is sized to the default PageFormat page and filled with the graphics' default
    // colour, which the next line asserts is white.
    BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(0, 0, img.getWidth(), img.getHeight());
    assertEquals(0xFFFFFF, img.getRGB(0, 0) & 0xFFFFFF);
    // Only page index 0 exists; index 1 returns NO_SUCH_PAGE.
    assertEquals(Printable.PAGE_EXISTS, da.print(img.getGraphics(), pf, 0));
    assertEquals(Printable.NO_SUCH_PAGE, da.print(img.getGraphics(), pf, 1));
    // The box spans 40 to 60 around its position 50, so its top-left corner in the image is the
    // imageable origin plus 40. The centre (x+10, y+10) stays white while the top-edge pixel
    // (x+10, y) is black, so only the outline is drawn.
    int x = (int) pf.getImageableX() + 40, y = (int) pf.getImageableY() + 40;
    assertEquals(0xFFFFFF, img.getRGB(x + 10, y + 10) & 0xFFFFFF);
    assertEquals(0, img.getRGB(x + 10, y) & 0xFFFFFF);
  }

  @Test
  public void aLabelAlignedLeftAndMiddleStartsAtAndCentresOnItsPosition() {
    LabelEntity l = new LabelEntity(new DrawArea("page"), new Font("Dialog", Font.PLAIN, 12), "label");
    // LEFT alignment puts the bounds' left edge at x 0, and MIDDLE puts the vertical centre at 0,
    // within 0.01.
    l.setAlign(l.LEFT, l.MIDDLE);
    assertEquals(0, l.getBounds2D().getX(), 0);
    assertEquals(0, l.getBounds2D().getCenterY(), 0.01);
  }
}
