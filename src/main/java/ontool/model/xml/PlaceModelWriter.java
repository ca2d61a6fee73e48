/*
 * Writes a place as a PLACE element with its class type name (UNDEF when unset), radius, comment
 * and coordinates. It then writes its in port, out port and KObject children. The port writers
 * output only private ports, so a public port child adds nothing to the file.
 */
package ontool.model.xml;

import ontool.model.InPortModel;
import ontool.model.KObjectModel;
import ontool.model.Model;
import ontool.model.ModelSelector;
import ontool.model.OutPortModel;
import ontool.model.PlaceModel;

/**
 * This class implements the algorithm to write places to a xml file.
 */
public class PlaceModelWriter extends ModelWriter {
  public static void write(PlaceModel mdl) {
    cat.debug("Writing place model " + mdl);
    cat.debug("Place class type: " + mdl.getClassType());
    // The type and radius go in attributes, while the position goes in a nested COORD element.
    iprintln("<PLACE name=\"" + mdl.getName() + "\" type=\"" 
	     + (mdl.getClassType() == null ? ModelWriter.UNDEFINED : mdl.getClassType().getName())
	     + "\""
	     + " radius=\"" + mdl.getRadius() + "\">");
    increaseIdentation();
    printCOMMENT(mdl.getComment());
    printCOORD(mdl.getX(), mdl.getY());
    iterateChildren(mdl, new ModelSelector() {
	public boolean select(Model mdl) {
	  return mdl instanceof InPortModel 
	    | mdl instanceof OutPortModel
	    | mdl instanceof KObjectModel;
	}
      });
    decreaseIdentation();
    iprintln("</PLACE>");
  }
}
