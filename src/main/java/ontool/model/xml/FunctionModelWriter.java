/*
 * Writes a function as a FUNCTION element. Inside it come a FROM-SENSOR reference for each sensor
 * and a TO-EFFECTOR reference for each effector, both by name. After them come the match and
 * perform code, if set, each wrapped in a JAVA processing instruction.
 */
package ontool.model.xml;

import java.util.List;

import ontool.model.FunctionModel;
import ontool.model.NameableModel;

/**
 * Writes FunctionModel to file
 */

public class FunctionModelWriter extends ModelWriter {
  public static void write(FunctionModel mdl) {
    // The trailing space after the tag is dropped, because iprint trims what it prints.
    iprintln("<FUNCTION name=\"" + mdl.getName() + "\"> ");
    increaseIdentation();
    printCOMMENT(mdl.getComment());
    List list = mdl.getSensors();
    // An empty sensor list writes no references. Each element must be a NameableModel or the cast
    // fails.
    for (int i=0; i != list.size(); i++) {
      iprintln("<FROM-SENSOR name=\"" + ((NameableModel)list.get(i)).getName() + "\" />");
    }
    list = mdl.getEffectors();
    for (int i=0; i != list.size(); i++)
      iprintln("<TO-EFFECTOR name=\"" + ((NameableModel)list.get(i)).getName() + "\" />");
    
    // A null match implementation leaves out the whole MATCH-IMPL element. The code is printed in
    // one iprint call, so only its first line gets indented.
    if (mdl.getMatchImpl() != null) {
      iprintln("<MATCH-IMPL>");
      iprintln("<?JAVA");
      increaseIdentation();
      iprint(mdl.getMatchImpl());
      decreaseIdentation();
      iprintln("?>");
      iprintln("</MATCH-IMPL>");
    }
    if (mdl.getPerformImpl() != null) {
      iprintln("<PERFORM-IMPL>");
      iprintln("<?JAVA");
      increaseIdentation();
      iprint(mdl.getPerformImpl());
      decreaseIdentation();
      iprintln("?>");
      iprintln("</PERFORM-IMPL>");
    }
    decreaseIdentation();
    iprintln("</FUNCTION>");
  }
}
