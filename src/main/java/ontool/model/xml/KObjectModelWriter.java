/*
 * Writes a KObject as a KOBJECT element holding only its comment.
 */
package ontool.model.xml;

import ontool.model.KObjectModel;

/**
 * Writes KObjectModel to file.
 */

public class KObjectModelWriter extends ModelWriter {
  public static void write(KObjectModel mdl) {
    iprintln("<KOBJECT name=\"" + mdl.getName() + "\">");
    printCOMMENT(mdl.getComment());
    iprintln("</KOBJECT>");
  }
}
