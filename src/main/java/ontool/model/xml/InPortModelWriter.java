package ontool.model.xml;

import ontool.model.InPortModel;
import ontool.model.NameableModel;
import ontool.model.PrivatePort;

/**
 * This class implements the algorithm to write in ports to a xml file.
 */

public class InPortModelWriter extends ModelWriter {
  /**
   * Only private ports are written; any other in-port produces no output. attach-to holds the
   * referenced port's name, or UNDEFINED when no port is referenced.
   */
  public static void write(InPortModel mdl) {
    if (mdl instanceof PrivatePort) {
      String dref;
      if (((PrivatePort)mdl).getPortRef() == null)
	dref = ModelWriter.UNDEFINED;
      else
	dref = ((NameableModel)((PrivatePort)mdl).getPortRef()).getName();
      iprintln("<INPORT name=\"" + mdl.getName() + "\" attach-to=\"" + dref + "\" />");
    }
  }
}
