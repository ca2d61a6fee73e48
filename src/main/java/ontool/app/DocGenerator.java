/*
 * Renders a NetworkModel as a single HTML page and writes it to the output directory as the
 * network's name plus .html. create calls createNetworkDoc, which joins the head metadata, the
 * summary index from createSummary, the network's details, then one section per external class and
 * one per internal class. Each internal class section nests one item per field and one per
 * function. Every class, field and function gets an anchor named by its full name. The summary,
 * the field type links and the function mappings all point at these anchors, and each class
 * section ends with a link back to the summary anchor.
 */
package ontool.app;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import ontool.model.ExternalClassModel;
import ontool.model.FieldModel;
import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;
import ontool.model.Model;
import ontool.model.NetworkModel;
import ontool.util.StringUtil;

public class DocGenerator {

  public static final boolean DEBUG = true;
  public static final boolean DEBUG_E = true;

  private NetworkModel net;
  private File dir;
  /**
   * DOC_SUMMARY is a compile-time constant, so its value is already in place here even though it
   * is declared below; each class section that ends with this string gets a centered link back to
   * the summary anchor.
   */
  private String SECTION_END = "\n<br><a href=#" + DOC_SUMMARY +
      "><center>top</center></a><hr WIDTH=\"80%\">\n";
  private final static String DOC_SUMMARY = "DocSummary";

  public DocGenerator(NetworkModel net, String genDir) {
    this.net = net;
    dir = new File(genDir);
  }

  /**
   * Any failure, such as an unwritable directory, is only printed as a stack trace, so callers get
   * no sign that the page was not written.
   */
  public void create() {
    try {
      writeFile(net.getName() + ".html", createNetworkDoc());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected String createNetworkDoc() {
    String s = "<html>\n"
        + "<head>\n"
        + "<meta http-equiv=\"Content-Type\" "
        + "content=\"text/html; charset=iso-8859-1\">\n"
        + "<meta name=\"GENERATOR\" content=\"ONtool 2 DocGenerator\">\n"
        + "<meta name=\"Author\" content=\"" + net.getAuthor() + "\">\n"
        + "<meta name=\"Description\" content=\"" + net.getComment() + "\">";

    // The summary index goes right after the meta tags, ahead of the title and the network
    // details.
    s += createSummary();

    s
        += "<title>Network " + net.getName() + "</title>\n"
        + "<body bgcolor=#ffffff>\n" + "<a name=\"" + net + "\">"
        + "<h1>Network `" + net + "'</h1>\n"
        + "<li><b>Author</b>: " + net.getAuthor() + "\n"
        + "<li><b>Last modification</b>: " + net.getLastModification() + "\n"
        + "<li><b>Required Packages</b>: " + getImports() + "\n"
        + createComments(net)
        + "</ul>\n"
        + "<hr>";
    // External classes are written before internal ones, the same order createSummary lists them
    // in.
    for (Iterator i = net.getChildren(ExternalClassModel.class).iterator();
        i.hasNext(); ) {
      ExternalClassModel ecm = (ExternalClassModel) i.next();
      s += createClassDoc(ecm);
    }

    for (Iterator i = net.getChildren(InternalClassModel.class).iterator();
        i.hasNext(); ) {
      InternalClassModel icm = (InternalClassModel) i.next();
      s += createClassDoc(icm);
    }

    // The footer stamps the time of generation, so two runs on an unchanged network still give
    // different files.
    s
        += "<br><br><center><font size=-1>"
        + "Documentation generated in "
        + new Date() + "</font></center>"
        + "</body>\n"
        + "</html>";
    return s;
  }

  protected String createClassDoc(ExternalClassModel ecm) {
    // The anchor uses the full name while the heading shows the short name; the summary links to
    // this anchor through the same full name.
    return "<a name=\"" + ecm.getFullName() + "\"><h2>External Class `"
        + ecm.getName()
        + "'</h2>"
        + "<ul>\n"
        + "<li><b>External Java class</b>: <code>" + ecm.getExtClass() +
        "</code>\n" + createComments(ecm)
        + "</ul>"
        + SECTION_END;
  }

  protected String createClassDoc(InternalClassModel icm) {
    String s = "<a name=\"" + icm.getFullName() + "\"><h2>Internal Class `" +
        icm +
        "'</h2>"
        + "<ul>\n";
    // Fields
    for (Iterator i = icm.getChildren(FieldModel.class).iterator(); i.hasNext(); ) {
      FieldModel field = (FieldModel) i.next();
      s += createFieldDoc(field);
    }
    // Functions
    for (Iterator i = icm.getChildren(FunctionModel.class).iterator();
        i.hasNext(); ) {
      FunctionModel func = (FunctionModel) i.next();
      s += createFunctionDoc(func);
    }
    // Class comments come after all field and function items, inside the same list.
    s += createComments(icm)
        + "</ul>"
        + SECTION_END;
    return s;
  }

  protected String createFieldDoc(FieldModel fm) {
    // The class-type link targets the anchor that createClassDoc writes from the same full name.
    String
        s = "<li><a name=\"" + fm.getFullName() + "\">"
        + "<h3>Field `" + fm + "'</h3>"
        + "<ul>\n"
        + "<li><b>Class type</b>: <a href=#" + fm.getClassType().getFullName() +
        ">"
        + fm.getClassType() + "</a>\n"
        + createComments(fm)
        + "</ul>\n";
    return s;
  }

  protected String createFunctionDoc(FunctionModel fm) {
    // Sensors fill the input column and effectors fill the output column of the mappings table.
    List in = fm.getSensors(), out = fm.getEffectors();
    String sin = "";
    for (Iterator i = in.iterator();
        i.hasNext(); ) {
      FieldModel field = (FieldModel) i.next();
      // The break goes only between entries: sensors x and y give link x, a break, then link y,
      // and an empty list leaves the cell empty.
      sin += "<a href = #" + field.getFullName() + ">" + field.getName() +
          "</a>" +
          (i.hasNext() ? "<br>" : "");
    }
    String sout = "";
    for (Iterator i = out.iterator();
        i.hasNext(); ) {
      FieldModel field = (FieldModel) i.next();
      sout += "<a href = #" + field.getFullName() + ">" + field.getName() +
          "</a>" +
          (i.hasNext() ? "<br>" : "");
    }
    String s = "<li><a name=\"" + fm.getFullName() + "\">"
        + "<h3>Function `" + fm + "'</h3>"
        + "<ul><li><b>Mappings</b>\n"
        + "<table cellspacing=3 bgcolor=#fefeff><tr><td width=200><b>input(s)</b></td>"
        + "<td width=200><b>output(s)</b></td></tr>\n"
        + "<tr><td>" + sin + "</td><td>" + sout + "</td>\n"
        + "</tr></table>\n";
    // Implementation text goes inside pre, so its line breaks are kept; & and < are escaped so
    // code such as "a < b" shows as written.
    s += "<li><b>Match implementation</b>:\n"
        + "<table><tr><td bgcolor=#ffffee><tt><font size=-1><pre>"
        + StringUtil.escapeMarkup(String.valueOf(fm.getMatchImpl())) + "</pre>"
        + "</font>" + "</tt></td></tr></table>\n";
    // As with the match implementation, String.valueOf renders a missing perform implementation as
    // the text null rather than throwing.
    s += "<li><b>Perform implementation</b>:\n"
        + "<table><tr><td bgcolor=#ffffee><tt><font size=-1><pre>"
        + StringUtil.escapeMarkup(String.valueOf(fm.getPerformImpl())) + "</pre>"
        + "</font>" + "</tt></td></tr></table>\n";
    s += "</ul>\n";
    return s;
  }

  protected String createSummary() {
    // SECTION_END links back to the anchor named here.
    String s = "\n<a name=" + DOC_SUMMARY + "><h1>Documentation Summary</h1><ul>\n"
        + "<li><b>External classes:</b><ul>\n";
    for (Iterator i = net.getChildren(ExternalClassModel.class).iterator();
        i.hasNext(); ) {
      ExternalClassModel ecm = (ExternalClassModel) i.next();
      s += "<li><a href=#" + ecm.getFullName() + ">" +
          ecm.getName() + "</a></li>";
    }
    s += "</ul></li>\n" + "<li><b>Internal classes:</b><ul>\n";
    for (Iterator i = net.getChildren(InternalClassModel.class).iterator();
        i.hasNext(); ) {
      InternalClassModel icm = (InternalClassModel) i.next();
      s += "<li><a href=#" + icm.getFullName() + ">" +
          icm.getName() + "</a></li>";
    }
    s += "</ul></li>" + "</ul>\n" + "<hr>";
    return s;
  }

  protected String createComments(Model m) {
    // A null or whitespace-only comment yields an empty string, so no empty Comments item appears.
    if (m.getComment() == null || m.getComment().trim().length() == 0)
      return "";
    // The comment text is inserted unescaped, so any markup in it is rendered as HTML.
    String s = "<li><b>Comments</b>:\n"
        + "<table><tr><td bgcolor=#ffffee>" + m.getComment() + "</td></tr></table>\n";
    return s;
  }

  protected String getImports() {
    // With no imports the result is just an empty list.
    String s = "<ul>\n";
    for (Iterator j = net.getImports().iterator(); j.hasNext(); ) {
      String ie = (String) j.next();
      s += "<li><code>" + ie + "</code>\n";
    }
    s += "</ul>\n";
    return s;
  }

  protected void writeFile(String fileName, String contents) throws IOException {
    // FileWriter replaces any existing file of that name in the output directory.
    PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(new
        File(dir,
        fileName))));
    out.write(contents, 0, contents.length());
    // Closing flushes the BufferedWriter; without it part or all of the page could stay in the
    // buffer and never reach the file.
    out.close();
  }

}
