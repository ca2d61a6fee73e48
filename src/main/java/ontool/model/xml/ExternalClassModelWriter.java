/*
 * Writes an external class as an ECLASS element. A null external class name is written as UNDEF.
 * The comment and the init and cleanup code are nested one tab deeper, and the shared writer is
 * flushed at the end.
 */
package ontool.model.xml;

import ontool.model.ExternalClassModel;

/**
 * Class that writes external classes to file.
 */

public class ExternalClassModelWriter extends ModelWriter {
  public static void write(ExternalClassModel mdl) {
    String cname = mdl.getExtClass();
    if (cname == null)
      cname = ModelWriter.UNDEFINED;

    iprintln("<ECLASS name=\"" + mdl.getName() + "\" extclass=\"" + cname + "\">");
    increaseIdentation();
    printCOMMENT(mdl.getComment());
    printINIT_IMPL(mdl.getInitImpl());
    printCLEAN_IMPL(mdl.getCleanImpl());
    decreaseIdentation();
    iprintln("</ECLASS>");
    iflush();
  }
}
