/*
 * Writes an internal class as an ICLASS element, making two filtered passes over its children.
 * Sensor, effector and state fields come first, in their stored order. Then come the class body,
 * init and cleanup code, and last the functions. So functions always come after the fields and
 * code in the file, however the children are stored.
 */
package ontool.model.xml;

import ontool.model.EffectorFieldModel;
import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;
import ontool.model.Model;
import ontool.model.ModelSelector;
import ontool.model.SensorFieldModel;
import ontool.model.StateFieldModel;

/**
 * This class is responsible to write internal classes to file.
 */
public class InternalClassModelWriter extends ModelWriter {
  public static void write(InternalClassModel mdl) {
    iprintln("<ICLASS name=\"" + mdl.getName() + "\" >");
    increaseIdentation();
    printCOMMENT(mdl.getComment());

    // Each selected child is written through writeSwitch, so the matching field writer is used.
    iterateChildren(mdl, new ModelSelector() {
	public boolean select(Model mdl) {
	  return mdl instanceof SensorFieldModel 
	    | mdl instanceof EffectorFieldModel
	    | mdl instanceof StateFieldModel;
	}
      });
    
    printCLASS_BODY(mdl.getClassBody());
    printINIT_IMPL(mdl.getInitImpl());
    printCLEAN_IMPL(mdl.getCleanImpl());
    iterateChildren(mdl, new ModelSelector() {
	public boolean select(Model mdl) {
	  return mdl instanceof FunctionModel;
	}
      });
    decreaseIdentation();
    iprintln("</ICLASS>");
    iflush();
  }
}
