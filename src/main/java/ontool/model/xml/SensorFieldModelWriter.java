package ontool.model.xml;

import ontool.model.SensorFieldModel;

/**
 * This class implements the algorithm to write sensor fields to a xml file.
 */
public class SensorFieldModelWriter extends ModelWriter {
  /**
   * Writes one SENSOR element. A missing class type is written as UNDEFINED.
   */
  public static void write(SensorFieldModel mdl) {
    String objType;
    if (mdl.getClassType() == null)
      objType = ModelWriter.UNDEFINED;
    else
      objType = mdl.getClassType().getName();
    
    iprintln("<SENSOR name=\"" + mdl.getName()
	     + "\" type=\"" + objType + "\">");
    printCOMMENT(mdl.getComment());
    iprintln("</SENSOR>");
  }
}
