package ontool.ext.ga.tsp;

/**
 * Array of node indices
 */
public class NodeArray {

    /** the nodes */
    private int node[];

    /**
     * Constructs the array of nodes
     */
    public NodeArray(int size) {
        node = new int[size];
    }

    /**
     * Constructs the array of nodes as a copy of the given one
     */
    public NodeArray(NodeArray parentCopy) {
        node = new int[parentCopy.node.length];
        // The child gets its own array, so mutating it leaves the parent route unchanged.
        System.arraycopy(parentCopy.node, 0, node, 0, parentCopy.node.length);
    }

    public int[] getNodes() {
        // Returns the live array; writing to it changes this NodeArray in place.
        return node;
    }
}
