/*
 * Writes the root of the file: the XML declaration, a DOCTYPE, a NETWORK element, and then every
 * child of the network in stored order. Each child is passed to its writer through ModelWriter's
 * dispatch. The DOCTYPE system id is the one MeldeNorEntityResolver maps to the bundled DTD, so
 * the two strings must stay equal. Indentation is raised once for the network's contents and
 * lowered before the closing tag. The shared writer is flushed at the end.
 */
package ontool.model.xml;

import java.util.List;

import ontool.model.NetworkModel;

/** Class to write Network model to file.
 */

public class NetworkModelWriter extends ModelWriter {
  public static void write(NetworkModel mdl) {
    cat.debug("Writing network model " + mdl);
    if (mdl != null) 
      cat.debug("Model info - name: " + mdl.getName() + ", author: " + mdl.getAuthor());
    // A null model writes nothing at all, not even the XML declaration.
    if (mdl == null) return;
    
    iprintln("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
    iprintln("<!DOCTYPE NETWORK SYSTEM \"http://schemas.example/network3.dtd\">");

    List list = mdl.getImports();
    StringBuffer imports = new StringBuffer();
    // Joins the imports with commas and then removes the final comma, so ["a","b"] becomes "a,b,",
    // then "a,b". A null or empty list gives an empty import attribute.
    if (list != null) {
      for (int i=0; i != list.size(); i++) {
	imports.append((String)list.get(i)).append(",");
      }
      if (list.size() != 0)
	imports.deleteCharAt(imports.length()-1);
    }
    cat.debug("Model info - imports: " + imports);

    StringBuffer nodeBuilder = new StringBuffer();
    // The embedded newlines split the start tag over several lines. iprint trims only the ends, so
    // they stay inside the tag.
    nodeBuilder
      .append("<NETWORK name=\"")
      .append(mdl.getName())
      .append("\" \n author=\"")
      .append(mdl.getAuthor())
      .append("\" \n lang=\"")
      .append("java/inline")
      .append("\" \n import=\"")
      .append(imports)
      .append("\" \n version=\"")
      .append(app.getVersion())
      .append("\"  >");

    iprintln(nodeBuilder.toString());

    increaseIdentation();
    printCOMMENT(mdl.getComment());
    printINIT_IMPL(mdl.getInitImpl());
    printCLEAN_IMPL(mdl.getCleanImpl());
    iterateChildren(mdl);
    decreaseIdentation();
    iprintln("</NETWORK>");
    iflush();
  }
}
