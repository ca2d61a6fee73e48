/*
 * Indexed access to a link's nodes, plus lookup of the node nearest a point.
 */
package shapetool;

import java.util.List;

public interface NodeList {

    LinkNode getNode(int index);

    List getNodes();

    int getNodeCount();

    LinkNode findClosestNode(double x, double y);
}
