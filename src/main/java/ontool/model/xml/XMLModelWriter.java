package ontool.model.xml;

import java.io.IOException;
import java.io.PrintWriter;

import ontool.model.NetworkModel;

import org.apache.log4j.Category;

/* 
 * The XMLModelWriter class is responsible to write a
 * Model model to a file in XML format.
 */
public class XMLModelWriter implements ontool.model.ModelWriter {
  Category cat = Category.getInstance(getClass().getName());

  /**
   * The PrintWriter to where all operations are going to.
   */
  PrintWriter writer = new PrintWriter(System.out);
  /**
   * Constructor for XMLModelWriter.
   */
  public XMLModelWriter() {}
  /**
   * @see ontool.model.ModelWriter#getWriter()
   */
  public PrintWriter getWriter() { return writer; }
  /**
   * @see ontool.model.ModelWriter#setWriter(PrintWriter)
   */
  public void setWriter(final PrintWriter v) { writer = v; }
  /**
   * @see ontool.model.ModelWriter#write(NetworkModel)
   */
  public void write(final NetworkModel root) throws IOException {
    // root must be non-null here; getName would throw before NetworkModelWriter's null check is
    // reached.
    cat.info("Writing model " + root.getName() + " to XML");
    // Installs this instance's writer into the static ModelWriter state, so every static writer
    // outputs to it until it is replaced.
    ModelWriter.setWriter(writer);
    NetworkModelWriter.write(root);
  }
}// XMLModelWriter
