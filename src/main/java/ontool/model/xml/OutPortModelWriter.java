package ontool.model.xml;

import ontool.model.NameableModel;
import ontool.model.OutPortModel;
import ontool.model.PrivatePort;

/**
 * This class implements the algorithm to write out ports to a xml file.
 */

public class OutPortModelWriter extends ModelWriter {
  /**
   * Only private ports are written; any other out-port produces no output. attach-to holds the
   * referenced port's name, or UNDEFINED when no port is referenced.
   */
  public static void write(OutPortModel mdl) {
    if (mdl instanceof PrivatePort) {
      String p;
      if (((PrivatePort)mdl).getPortRef() == null)
	p = ModelWriter.UNDEFINED;
      else
	p = ((NameableModel)((PrivatePort)mdl).getPortRef()).getName();
      iprintln("<OUTPORT name=\"" + mdl.getName() + "\" attach-to=\"" + p + "\" />");
    }
  }
}
