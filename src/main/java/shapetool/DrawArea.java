/*
 * A Swing drawing surface. Entities are painted in list order under a scale and then an origin
 * shift, over an optional dot grid and a dashed page outline. Mouse input is mapped back to world
 * coordinates for hit tests, selection, dragging control points and moving the selected entities.
 * Observers are always called through a copy of their list, so one may add or remove observers
 * while being called. disableRepaint and enableRepaint hand back and restore a nesting level that
 * batches repaints, and printing reuses the same entity painting on one sheet.
 */
package shapetool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The component entities are drawn on. It keeps the entities in paint order,
 * the selection and the observers, and turns mouse events into world
 * coordinates for them. Observers are asked in order; a true answer consumes
 * the event.
 */
public class DrawArea extends JComponent implements Printable, MouseListener, MouseMotionListener {

    /**
     * Gap in world units used by adjustOrigin, the preferred size and the print scale.
     */
    private static final int MARGIN = 20;

    /**
     * Index 0 is painted first and hit-tested last, so the end of the list is on top.
     */
    private List entities = new ArrayList();
    private List selection = new ArrayList();
    private List observers = new ArrayList();

    /**
     * Depth of disableRepaint calls; repaints go through only at 0.
     */
    private int repaintLevel = 0;
    private double scale = 1.0;
    /**
     * Applied after scaling, so world point x is drawn at device (x + originX) * scale.
     */
    private int originX = 0, originY = 0;

    private boolean showGrid = false;
    private boolean snapToGrid = false;
    private boolean antialiasing = false;
    private boolean pageMarginsVisible = false;
    private int gridSize = 10;
    /**
     * The snap step is kept apart from gridSize, so snapping need not match the drawn dots.
     */
    private int snapSize = 10;
    private Color gridColor = Color.lightGray;
    /**
     * Sets the smallest preferred size and the outline drawn as page margins.
     */
    private PageFormat pageFormat = new PageFormat();
    private Frame topLevelFrame;

    /** the control point being dragged, or null */
    private Entity draggedPoint;
    /** last mouse position of a drag, in world coordinates */
    private Point last;

    /**
     * The area listens to its own mouse events and forwards them to observers in world
     * coordinates.
     */
    public DrawArea(String name) {
        setName(name);
        setOpaque(true);
        setBackground(Color.white);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    // entities

    /**
     * Adds the entity on top. Called from the entities' constructors, so the
     * entity is neither painted nor measured here.
     */
    public void add(Entity en) {
        // The contains check stops an entity added twice from being painted twice, while setParent
        // still runs.
        if (!entities.contains(en))
            entities.add(en);
        en.setParent(this);
        repaint();
    }

    /**
     * Also drops the entity from the selection and ends a control-point drag on it, so later drag
     * events can't move a removed point.
     */
    public void remove(Entity en) {
        entities.remove(en);
        selection.remove(en);
        if (draggedPoint == en)
            draggedPoint = null;
        repaint();
    }

    /** Moves the entity to the bottom, so it is painted first. */
    public void toBack(Entity en) {
        // Only an entity already in the list is moved; an unknown one is not added.
        if (entities.remove(en))
            entities.add(0, en);
        repaint();
    }

    /**
     * The live list is returned, so callers that change it bypass repaint and selection flags.
     */
    public List getEntities() {
        return entities;
    }

    public List getSelectedEntities() {
        return selection;
    }

    public void clearSelection() {
        // The flags are reset from a copy after the list is emptied; observers hear of it
        // afterwards, and the first that returns true stops the rest.
        List old = new ArrayList(selection);
        selection.clear();
        for (Iterator i = old.iterator(); i.hasNext();)
            ((Entity) i.next()).setSelected(false);
        for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();)
            if (((DrawAreaObserver) i.next()).clearSelection(this))
                break;
        repaint();
    }

    public void addObserver(DrawAreaObserver o) {
        observers.add(o);
    }

    public void removeObserver(DrawAreaObserver o) {
        observers.remove(o);
    }

    /** Destroys every entity and forgets the observers. */
    public void destroy() {
        // Repaints are held while each entity is destroyed, and the saved level is put back at the
        // end without a repaint. Iterating a copy keeps the loop intact if destroying an entity
        // changes the list.
        int level = disableRepaint();
        for (Iterator i = new ArrayList(entities).iterator(); i.hasNext();)
            ((Entity) i.next()).destroy();
        entities.clear();
        selection.clear();
        observers.clear();
        repaintLevel = level;
    }

    // repaint control

    /**
     * Stops repainting until the matching enableRepaint.
     * 
     * @return the level to hand back to enableRepaint.
     */
    public int disableRepaint() {
        // Returns the level before the increment: from 0 it returns 0 and leaves 1, so
        // enableRepaint(0) resumes painting. Nested calls get 1, 2 and so on.
        return repaintLevel++;
    }

    public void enableRepaint(int level) {
        // Restores instead of decrementing, so levels must be handed back in reverse order, and
        // only the outermost one repaints.
        repaintLevel = level;
        if (repaintLevel == 0)
            repaint();
    }

    /**
     * The no-argument repaint ends up here, so this gate silences it too while repaints are held.
     */
    public void repaint(long tm, int x, int y, int width, int height) {
        if (repaintLevel == 0)
            super.repaint(tm, x, y, width, height);
    }

    // settings

    /** Rounds a coordinate to the snap grid when snapping is on. */
    public int adjustGrid(int v) {
        // With snapping off, or a step of zero or less, the value is returned as is, which also
        // avoids dividing by zero.
        if (!snapToGrid || snapSize <= 0)
            return v;
        // Rounds to the nearest multiple: with step 10, 14 gives 10, 15 gives 20 and -14 gives
        // -10.
        return (int) Math.round((double) v / snapSize) * snapSize;
    }

    /** The area has no menu of its own; the observers offer theirs. */
    public JPopupMenu getPopupMenu() {
        return null;
    }

    public void setScale(double scale) {
        double old = this.scale;
        this.scale = scale;
        // Every observer is told, with no way to stop the rest, and the size is then recomputed
        // because getPreferredSize multiplies by scale.
        for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();)
            ((DrawAreaObserver) i.next()).changedScale(old, scale);
        revalidate();
        repaint();
    }

    

    /** Moves the origin so the entities start at the margin, on the chosen axes. */
    public void adjustOrigin(boolean x, boolean y) {
        Rectangle2D r = getEntityBounds();
        // With no measurable entity there is nothing to align, so the origin stays.
        if (r == null)
            return;
        if (x)
            originX = MARGIN - (int) r.getMinX();
        if (y)
            originY = MARGIN - (int) r.getMinY();
        revalidate();
        repaint();
    }

    public void setTopLevelFrame(Frame frame) {
        topLevelFrame = frame;
    }

    

    public void setShowGrid(boolean b) {
        showGrid = b;
        repaint();
    }

    public void setSnapToGrid(boolean b) {
        snapToGrid = b;
    }

    public void setAntialiasing(boolean b) {
        antialiasing = b;
        repaint();
    }

    public void setGridColor(Color c) {
        gridColor = c;
        repaint();
    }

    public void setGridSize(int size) {
        gridSize = size;
        repaint();
    }

    public void setSnapToGridSize(int size) {
        snapSize = size;
    }

    public void setPageMarginsVisible(boolean b) {
        pageMarginsVisible = b;
        repaint();
    }

    public void setPageFormat(PageFormat pf) {
        pageFormat = pf;
        repaint();
    }

    // painting

    /** The union of the measurable entities' bounds, in world coordinates. */
    private Rectangle2D getEntityBounds() {
        Rectangle2D r = null;
        for (Iterator i = entities.iterator(); i.hasNext();) {
            Entity en = (Entity) i.next();
            if (!(en instanceof MeasurableEntity))
                continue;
            Rectangle2D b = ((MeasurableEntity) en).getBounds2D();
            if (b == null)
                continue;
            // Works on a copy, so shifting and union never change the rectangle the entity handed
            // out.
            b = (Rectangle2D) b.clone();
            // Relative entities measure around their own position, so it is added, matching the
            // translate in paintEntities.
            if (en.hasRelativePosition())
                b.setRect(b.getX() + en.getX(), b.getY() + en.getY(), b.getWidth(), b.getHeight());
            if (r == null)
                r = b;
            else
                r.add(b);
        }
        return r;
    }

    public Dimension getPreferredSize() {
        Rectangle2D r = getEntityBounds();
        // The page is the lower bound, so an empty area is still one page large. For example, a
        // page 612 wide, entities reaching 700 and origin 0 give 720, which is 360 at scale 0.5.
        double w = pageFormat.getWidth(), h = pageFormat.getHeight();
        if (r != null) {
            w = Math.max(w, r.getMaxX() + originX + MARGIN);
            h = Math.max(h, r.getMaxY() + originY + MARGIN);
        }
        return new Dimension((int) (w * scale), (int) (h * scale));
    }

    protected void paintComponent(Graphics g) {
        // A copy of the Graphics keeps the scale and shift away from the caller's context.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(getBackground());
        // Filled before the transform, in device pixels, so the whole component is covered at any
        // scale.
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.scale(scale, scale);
        g2.translate(originX, originY);
        if (showGrid && gridSize > 0) {
            g2.setColor(gridColor);
            Rectangle c = g2.getClipBounds();
            if (c == null)
                c = new Rectangle(-originX, -originY, (int) (getWidth() / scale), (int) (getHeight() / scale));
            // Starts at a multiple of the grid size: a clip at 15 with size 10 starts at 10, and a
            // clip at -15 starts at -10.
            int x0 = (c.x / gridSize) * gridSize, y0 = (c.y / gridSize) * gridSize;
            for (int x = x0; x <= c.x + c.width; x += gridSize)
                for (int y = y0; y <= c.y + c.height; y += gridSize)
                    g2.drawLine(x, y, x, y);
        }
        if (pageMarginsVisible && pageFormat != null) {
            g2.setColor(Color.gray);
            // A dashed outline, 4 on and 4 off, of the imageable area in world units, so it scales
            // with the drawing.
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 4f, 4f }, 0f));
            g2.draw(new Rectangle2D.Double(pageFormat.getImageableX(), pageFormat.getImageableY(),
                    pageFormat.getImageableWidth(), pageFormat.getImageableHeight()));
            // A plain stroke is restored before the entities are painted.
            g2.setStroke(new BasicStroke());
        }
        paintEntities(g2);
        g2.dispose();
    }

    /** Observers' paintFirst, the entities in list order, then paintLast. */
    private void paintEntities(Graphics2D g) {
        // Used for both screen and print, so antialiasing follows the setting in both.
        if (antialiasing)
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // One snapshot serves both observer passes.
        List obs = new ArrayList(observers);
        for (Iterator i = obs.iterator(); i.hasNext();)
            if (((DrawAreaObserver) i.next()).paintFirst(this, g))
                break;
        for (Iterator i = new ArrayList(entities).iterator(); i.hasNext();) {
            Entity en = (Entity) i.next();
            // The transform is saved and restored per entity, so one entity's translation doesn't
            // shift the next.
            AffineTransform t = g.getTransform();
            if (en.hasRelativePosition())
                g.translate(en.getX(), en.getY());
            en.paint(g);
            g.setTransform(t);
        }
        for (Iterator i = obs.iterator(); i.hasNext();)
            if (((DrawAreaObserver) i.next()).paintLast(this, g))
                break;
    }

    /** Prints the page on one sheet, scaled down to the imageable area if needed. */
    public int print(Graphics g, PageFormat pf, int pageIndex) {
        // Everything fits one sheet, so only page 0 exists.
        if (pageIndex > 0)
            return NO_SUCH_PAGE;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(pf.getImageableX(), pf.getImageableY());
        Rectangle2D r = getEntityBounds();
        if (r != null) {
            // The factor never exceeds 1, so small drawings print at full size. For example,
            // entities reaching 980 with an imageable width of 500 give 500 / 1000 = 0.5, unless
            // the height gives less.
            double k = Math.min(1.0, Math.min(pf.getImageableWidth() / (r.getMaxX() + MARGIN),
                    pf.getImageableHeight() / (r.getMaxY() + MARGIN)));
            g2.scale(k, k);
        }
        paintEntities(g2);
        g2.dispose();
        return PAGE_EXISTS;
    }

    // mouse

    /** The topmost entity containing the world point, or null. */
    private Entity hit(int x, int y) {
        // Searches from the end, so the entity painted last, which is on top, wins.
        for (int i = entities.size() - 1; i >= 0; i--) {
            Entity en = (Entity) entities.get(i);
            if (en.contains(x, y))
                return en;
        }
        return null;
    }

    /** The event moved to world coordinates. */
    private MouseEvent toWorld(MouseEvent e) {
        // Undoes the paint transform: device 250 at scale 2 with originX 20 gives world 105.
        int x = (int) Math.round(e.getX() / scale) - originX;
        int y = (int) Math.round(e.getY() / scale) - originY;
        // The new event keeps the id, time, modifiers, clicks and button, with this area as source
        // and the world point.
        return new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiersEx(), x, y,
                e.getClickCount(), e.isPopupTrigger(), e.getButton());
    }

    public void mousePressed(MouseEvent e) {
        MouseEvent we = toWorld(e);
        Entity en = hit(we.getX(), we.getY());
        // A press records the start of a possible drag and forgets any earlier control point.
        last = we.getPoint();
        draggedPoint = null;
        // The right button only offers a popup at the device point; the first observer that
        // returns a menu wins, and the selection is left alone.
        if (SwingUtilities.isRightMouseButton(e)) {
            for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();) {
                JPopupMenu menu = ((DrawAreaObserver) i.next()).getPopupMenu(this, we, en);
                if (menu != null) {
                    menu.show(this, e.getX(), e.getY());
                    return;
                }
            }
            return;
        }
        for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();)
            if (((DrawAreaObserver) i.next()).mousePressed(this, we, en))
                return;
        // A control point is dragged on its own and never joins the selection.
        if (en instanceof ControlPoint) {
            draggedPoint = en;
        } else if (en != null && en.canBeSelected()) {
            // Pressing an entity that is already selected keeps the whole selection for a group
            // drag; a new one replaces it unless Shift is held.
            if (!en.isSelected()) {
                if (!e.isShiftDown())
                    clearSelection();
                selection.add(en);
                en.setSelected(true);
            }
            // Observers get a copy, so changing it won't alter the selection.
            List sel = new ArrayList(selection);
            for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();)
                if (((DrawAreaObserver) i.next()).select(this, sel))
                    break;
        } else if (en == null) {
            // Only empty space clears the selection; an entity that can't be selected leaves it as
            // it is.
            clearSelection();
        }
        repaint();
    }

    public void mouseDragged(MouseEvent e) {
        // last is null after a release or before any press, so such drags are ignored.
        if (SwingUtilities.isRightMouseButton(e) || last == null)
            return;
        MouseEvent we = toWorld(e);
        if (draggedPoint != null) {
            // A control point follows the pointer directly, without snapping.
            draggedPoint.setPosition(we.getX(), we.getY());
            last = we.getPoint();
            repaint();
            return;
        }
        List sel = new ArrayList(selection);
        for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();)
            if (((DrawAreaObserver) i.next()).mouseDragged(this, we, sel))
                return;
        // Both ends are snapped before subtracting: with step 10, moving from 14 to 16 gives 20 -
        // 10 = 10, and from 11 to 14 gives 0. last advances only after a move, so small steps add
        // up.
        int dx = adjustGrid(we.getX()) - adjustGrid(last.x);
        int dy = adjustGrid(we.getY()) - adjustGrid(last.y);
        if (dx == 0 && dy == 0)
            return;
        last = we.getPoint();
        // One repaint hold covers the whole move, so the area repaints once.
        int level = disableRepaint();
        for (Iterator i = sel.iterator(); i.hasNext();) {
            Entity en = (Entity) i.next();
            if (en.canBeDragged())
                en.move(dx, dy);
        }
        enableRepaint(level);
        // Recomputes the size, since entities may have moved past the edge.
        revalidate();
    }

    public void mouseReleased(MouseEvent e) {
        MouseEvent we = toWorld(e);
        Entity en = hit(we.getX(), we.getY());
        // The drag ends before observers hear of the release.
        draggedPoint = null;
        last = null;
        for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();)
            if (((DrawAreaObserver) i.next()).mouseReleased(this, we, en))
                break;
        repaint();
    }

    public void mouseMoved(MouseEvent e) {
        // The area itself does nothing on a move; only observers see the world point and the
        // entity under it.
        MouseEvent we = toWorld(e);
        Entity en = hit(we.getX(), we.getY());
        for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();)
            if (((DrawAreaObserver) i.next()).mouseMoved(this, we, en))
                break;
    }

    public void mouseClicked(MouseEvent e) {
        MouseEvent we = toWorld(e);
        Entity en = hit(we.getX(), we.getY());
        for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();)
            if (((DrawAreaObserver) i.next()).mouseClicked(this, we, en))
                break;
    }

    public void mouseEntered(MouseEvent e) {
        for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();)
            if (((DrawAreaObserver) i.next()).mouseEntered(this))
                break;
    }

    public void mouseExited(MouseEvent e) {
        for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();)
            if (((DrawAreaObserver) i.next()).mouseExited(this))
                break;
    }
}
