package ontool.model.xml;

import ontool.model.EffectorFieldModel;

/**
 * This class implements the algorithm to write neuron effectors to a xml file.
 */
public class EffectorFieldModelWriter extends ModelWriter {
  /**
   * Writes one EFFECTOR element. A missing class type is written as UNDEFINED, so the type
   * attribute is always present.
   */
  public static void write(EffectorFieldModel mdl) {
    String objType;
    if (mdl.getClassType() == null)
      objType = ModelWriter.UNDEFINED;
    else
      objType = mdl.getClassType().getName();
    
    iprintln("<EFFECTOR name=\"" + mdl.getName() 
	     + "\" type=\"" + objType + "\">");
    printCOMMENT(mdl.getComment());
    iprintln("</EFFECTOR>");
  }
}
