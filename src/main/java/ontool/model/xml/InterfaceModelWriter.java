/*
 * Writes an interface as an INTERFACE element with its class type name (UNDEF when unset) and
 * radius. The comment and COORD follow at the tag's own depth, since the indentation is never
 * raised.
 */
package ontool.model.xml;

import ontool.model.InterfaceModel;

/**
 * This class implements the algorithm to write interfaces to a xml file.
 */

public class InterfaceModelWriter extends ModelWriter {
  public static void write(InterfaceModel mdl) {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<INTERFACE name=\"")
	.append(mdl.getName()).append("\" type=\"")
	.append(mdl.getClassType() == null ? ModelWriter.UNDEFINED : mdl.getClassType().getName())
	.append("\"")
	.append(" radius=\"")
	.append(mdl.getRadius()).append("\">");
    iprintln(buffer.toString());
    printCOMMENT(mdl.getComment());
    printCOORD(mdl.getX(), mdl.getY());
    iprintln("</INTERFACE>");
  }
}
