package ontool.model.xml;

import java.util.Iterator;

import ontool.model.LinkModel;
import ontool.model.LinkNodeModel;
import ontool.model.NameableModel;
import ontool.model.PrivatePort;

/**
 * Class to write links to file.
 */

public class LinkModelWriter extends ModelWriter {
  public static void write(LinkModel mdl) {
    String srcName;

    // src and dst hold the name of each end's parent, not of the port itself. A missing end or a
    // missing parent is written as UNDEFINED.
    if (mdl.getSource() == null || mdl.getSource().getParent() == null)
      srcName = ModelWriter.UNDEFINED;
    else
      srcName = ((NameableModel)mdl.getSource().getParent()).getName();
    String dstName;
    if (mdl.getDest() == null || mdl.getDest().getParent() == null)
      dstName = ModelWriter.UNDEFINED;
    else
      dstName = ((NameableModel)mdl.getDest().getParent()).getName();

    iprint("<LINK name=\"" + mdl.getName() + "\" src=\"" 
	   + srcName + "\" dst=\"" + dstName + "\"");

    // Exactly one port attribute is written. srcport wins when both ends are private ports; with
    // no private end it is UNDEFINED, which reads back as a public port at each end.
    if (mdl.getSource() instanceof PrivatePort) {
      println(" srcport=\"" + mdl.getSource().getName() + "\">");
    } else if (mdl.getDest() instanceof PrivatePort) {
      println(" dstport=\"" + mdl.getDest().getName() + "\">");
    } else {
      println(" srcport=\"" + ModelWriter.UNDEFINED + "\">");
    }

    printCOMMENT(mdl.getComment());

    // One COORD element is written per link node, in the order getAllNodes returns them.
    Iterator it = mdl.getAllNodes().iterator();
    LinkNodeModel lnm;
    while (it.hasNext()) {
      lnm = (LinkNodeModel)it.next();
      printCOORD(lnm.getX(), lnm.getY());
    }
    iprintln("</LINK>");
  }
}
