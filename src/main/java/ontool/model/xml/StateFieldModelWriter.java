/*
 * Writes a state field as a STATE element with its class type name, or UNDEF when it has none, and
 * its comment.
 */
package ontool.model.xml;

import ontool.model.StateFieldModel;

/**
 * Writes StateFieldModel to file
 */

public class StateFieldModelWriter extends ModelWriter {
  public static void write(StateFieldModel mdl) {
    String objType;
    if (mdl.getClassType() == null)
      objType = ModelWriter.UNDEFINED;
    else
      objType = mdl.getClassType().getName();
    
    iprintln("<STATE name=\"" + mdl.getName()
	     + "\" type=\"" + objType + "\">");
    printCOMMENT(mdl.getComment());
    iprintln("</STATE>");
  }
}
