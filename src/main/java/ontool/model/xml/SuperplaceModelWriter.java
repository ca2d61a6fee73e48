/*
 * Writes a superplace as a SUPERPLACE element. Its type is the name of its page type (UNDEF when
 * unset), and it also carries its radius, comment and coordinates. Of its children, only in and
 * out ports are written, through the port writers, which skip ports that are not private.
 */
package ontool.model.xml;

import ontool.model.InPortModel;
import ontool.model.Model;
import ontool.model.ModelSelector;
import ontool.model.OutPortModel;
import ontool.model.SuperplaceModel;

/**
 * This class implements the algorithm to write superplaces to a xml file.
 */

public class SuperplaceModelWriter extends ModelWriter {
  public static void write(SuperplaceModel mdl) {
    iprintln("<SUPERPLACE name=\"" + mdl.getName() 
	     + "\" type=\"" 
	     + (mdl.getPageType() == null ? ModelWriter.UNDEFINED : mdl.getPageType().getName())
	     + "\""
	     + " radius=\"" + mdl.getRadius() + "\">");
    increaseIdentation();
    printCOMMENT(mdl.getComment());
    printCOORD(mdl.getX(), mdl.getY());
    iterateChildren(mdl, new ModelSelector() {
	public boolean select(Model mdl) {
	  return mdl instanceof InPortModel
	    | mdl instanceof OutPortModel;
	}
      });
    decreaseIdentation();
    iprintln("</SUPERPLACE>");
  }
}
