/*
 * A named link model that joins an output port to an input port and keeps an ordered list of bend
 * nodes. Its parent is checked by a ByClassSelector over PageModel. The port setters keep the
 * back-references on both sides: the old port is detached and the new one attached before the
 * event fires. Nodes are created only here and report their changes through updateNode, which
 * fires MOVED_NODE. Destroying the link also destroys both of its ports.
 */
package ontool.model;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class LinkModel extends NameableModel {

    /**
     * Ordered bend points between source and destination; exposed outside only as a read-only
     * view.
     */
    private List nodes = new Vector();

    private InPortModel dst;

    private OutPortModel src;

    public static final String ADDED_NODE = "ADDED_NODE";

    public static final String REMOVED_NODE = "REMOVED_NODE";

    public static final String MOVED_NODE = "MOVED_NODE";

    public static final String SET_SRCPORT = "SET_SRCPORT";

    public static final String SET_DSTPORT = "SET_DSTPORT";

    /**
     * The null children selector becomes noneSelector, so no non-null model can be added as a
     * child; nodes live in the list instead.
     */
    public LinkModel(PageModel parent, String name) {
        super(parent, new ByClassSelector(PageModel.class), null, name);
    }

    public void setSource(OutPortModel src) {
        // Clear the old port's back-reference first; passing null just detaches the current
        // source.
        if (this.src != null) {
            this.src.setLink(null);
        }

        this.src = src;
        if (src != null) {
            src.setLink(this);
        }

        notifyEvent(new ModelEvent(this, SET_SRCPORT, src));
    }

    public void setDest(InPortModel dst) {
        // Same detach-then-attach order as setSource, for the input side.
        if (this.dst != null) {
            this.dst.setLink(null);
        }

        this.dst = dst;
        if (dst != null) {
            dst.setLink(this);
        }

        notifyEvent(new ModelEvent(this, SET_DSTPORT, dst));
    }

    public InPortModel getDest() {
        return dst;
    }

    public OutPortModel getSource() {
        return src;
    }

    /**
     * A read-only view, not a copy, so it shows later adds and removes.
     */
    public Collection getAllNodes() {
        return Collections.unmodifiableList(nodes);
    }

    protected void beforeDestroy() {
        super.beforeDestroy();

        // destroy() throws if a model is already being destroyed, so a port whose destruction is
        // in progress is skipped.
        if (src != null && !src.isBeingDestroyed()) {
            src.destroy();
        }

        if (dst != null && !dst.isBeingDestroyed()) {
            dst.destroy();
        }
    }

    public void addNode(int x, int y) {
        addNodeAt(nodes.size(), x, y);
    }

    public LinkNodeModel getNodeAt(int i) {
        return (LinkNodeModel)nodes.get(i);
    }

    /**
     * Valid positions are 0 to size inclusive: with 2 nodes, pos 2 appends and pos 3 throws.
     */
    public void addNodeAt(int pos, int x, int y) {
        if (pos < 0 || pos > nodes.size()) {
            throw new ModelException("Invalid node index");
        }

        LinkNodeModel node = new LinkNodeModel(this, x, y);
        if (pos == nodes.size()) {
            nodes.add(node);
        } else {
            nodes.add(pos, node);
        }

        notifyEvent(new ModelEvent(this, ADDED_NODE, node));
    }

    public void removeAllNodes() {
        // Removing index 0 one at a time gives each node its own REMOVED_NODE event.
        while (!nodes.isEmpty()) {
            removeNode(0);
        }
    }

    public void removeNode(int pos) {
        LinkNodeModel node = (LinkNodeModel)nodes.remove(pos);
        if (node == null) {
            throw new ModelException("Invalid node index");
        }

        notifyEvent(new ModelEvent(this, REMOVED_NODE, node));
    }

    /**
     * Snapshot for restoreNodes; a node added after this call has no snapshot and restore would
     * throw for it.
     */
    public void saveNodes() {
        Iterator i = nodes.iterator();
        while (i.hasNext()) {
            LinkNodeModel n = (LinkNodeModel)i.next();
            n.save();
        }
    }

    public void restoreNodes(boolean notify) {
        Iterator i = nodes.iterator();
        while (i.hasNext()) {
            LinkNodeModel n = (LinkNodeModel)i.next();
            n.restore(notify);
        }
    }

    /**
     * x and y are offsets added to every node, and each node fires its own MOVED_NODE.
     */
    public void moveNodes(int x, int y) {
        Iterator i = nodes.iterator();
        while (i.hasNext()) {
            LinkNodeModel n = (LinkNodeModel)i.next();
            n.move(x, y);
        }
    }

    void updateNode(LinkNodeModel node) {
        notifyEvent(new ModelEvent(this, MOVED_NODE, node));
    }
}
