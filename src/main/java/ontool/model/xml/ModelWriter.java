package ontool.model.xml;

import java.io.PrintWriter;
import java.util.List;

import ontool.app.App;
import ontool.model.EffectorFieldModel;
import ontool.model.ExternalClassModel;
import ontool.model.FunctionModel;
import ontool.model.InPortModel;
import ontool.model.InterfaceModel;
import ontool.model.InternalClassModel;
import ontool.model.KObjectModel;
import ontool.model.LinkModel;
import ontool.model.Model;
import ontool.model.ModelSelector;
import ontool.model.OutPortModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.SensorFieldModel;
import ontool.model.StateFieldModel;
import ontool.model.SuperplaceModel;
import ontool.util.StringUtil;

import org.apache.log4j.Category;

/**
 * This class is a factory of several specific Model writers of the visual
 * model for Ontool. It has the base methods for its inheriting classes.
 */
public abstract class ModelWriter {
  /**
   * Reference for the application controller.
   */
  protected static App app = App.getInstance();
  /**
   * The PrintWriter that will receive data all static methods of this class.
   */
  protected static PrintWriter writer = null;
  /**
   * The current indentation of lines written to PrintWriter.
   */
  private static int identation = 0;
  /**
   * A string used to indent indentation of printed lines.
   */
  private static String tab = "\t";
  /**
   * Constant to be used to write undefined names.
   */
  public static final String UNDEFINED = "UNDEF";

  /**
   * Shared by all writers, for tracing each node and each written string at debug level.
   */
  protected static Category cat = Category.getInstance(ModelWriter.class.getName());

  // Constructors ////////////////////////////////////////////////////////////
  /**
   * Default constructor.
   */
  public ModelWriter() {
    // Creating any instance replaces the shared static writer with one that writes to standard
    // output.
    writer = new PrintWriter(System.out);
  }
  // Properties //////////////////////////////////////////////////////////////
  public static PrintWriter getWriter() {
    return writer;
  }
  public static synchronized void setWriter(final PrintWriter v) {
    // Every subclass writes through this single static writer. Set it before calling any write
    // method, since it redirects all later output.
    writer = v;
  }
  /**
   * Increase the identation of the next printed lines.
   */
  public static synchronized void increaseIdentation() {
    // Indentation is global state shared by all writers. Each increase must be matched by a
    // decrease, or later siblings are written too deep.
    ++identation; 
  }
  /**
   * Decrease the identation of the next printed lines.
   */
  public static synchronized void decreaseIdentation() {
    // Decrements while the level is 0 or more, so the lowest reachable level is -1. That level
    // prints no tabs, just like 0.
    if (identation >= 0) 
      --identation; 
  }
  /**
   * Obtain the current identation of lines written to the writer.
   * @return the current indentation position.
   */
  public static int getIdentation() {
    return identation; 
  }
  /**
   * Print general comment of model.
   */
  public static void printCOMMENT(String s) {
    // A null comment writes nothing. A non-null comment is trimmed by iprint, and its & and <
    // are escaped so the file stays well formed.
    if (s != null)
      iprintln("<COMMENT>" + StringUtil.escapeMarkup(s) + "</COMMENT>");
  }
  /**
   * Print class body to file.
   */
  public static void printCLASS_BODY(String java) {
    // Only the first line of the code gets the extra tab, because iprint indents once and then
    // trims the whole string.
    if (java != null) {
      iprintln("<CLASS-BODY>");
      iprintln("<?JAVA");
      increaseIdentation();
      iprint(java);
      decreaseIdentation();
      iprintln("?>");
      iprintln("</CLASS-BODY>");
    }
  }
  /**
   * Print init implementation to file.
   */
  public static void printINIT_IMPL(String java) {
    // Same layout as printCLASS_BODY, using the INIT-IMPL tag.
    if (java != null) {
      iprintln("<INIT-IMPL>");
      iprintln("<?JAVA");
      increaseIdentation();
      iprint(java);
      decreaseIdentation();
      iprintln("?>");
      iprintln("</INIT-IMPL>");
    }
  }
  /**
   * Print cleanup implementation to file.
   */
  public static void printCLEAN_IMPL(String java) {
    // Same layout as printCLASS_BODY, using the CLEAN-IMPL tag.
    if (java != null) {
      iprintln("<CLEAN-IMPL>");
      iprintln("<?JAVA");
      increaseIdentation();
      iprint(java);
      decreaseIdentation();
      iprintln("?>");
      iprintln("</CLEAN-IMPL>");
    }
  }
  public static void printCOORD(final int x, final int y) {
    // Writes decimal integers, e.g. x=3 and y=-4 give <COORD x="3" y="-4" />.
    iprintln("<COORD x=\"" + String.valueOf(x) + "\" y=\"" + String.valueOf(y) + "\" />");
  }


  /**
   * Iterate over all children of model IN the order they are stored in node.
   */
  public static void iterateChildren(final Model mdl) {
    // Writes every child through writeSwitch in list order. A child of a type writeSwitch does not
    // know writes nothing.
    List list = mdl.getChildren(Model.allSelector);
    Model child;
    for (int i = 0; i != list.size(); i++) {
      child = (Model)list.get(i);
      writeSwitch(child);
    }
  }
  public static void iterateChildren(final Model mdl, final ModelSelector selector) {
    // Only children accepted by selector are written, in the order getChildren returns them.
    List list = mdl.getChildren(selector);
    Model child;
    for (int i=0; i != list.size(); i++) {
      child = (Model)list.get(i);
      writeSwitch(child);
    }
  }
  /**
   * Determines which operation will be call on current Network node child. 
   */
  private static void writeSwitch(final Model mdl) {
    // When a model matches several of these types, only the first matching branch runs.
    cat.debug("Determining node to process: " + mdl);
    if (mdl instanceof ExternalClassModel) {
      ExternalClassModelWriter.write((ExternalClassModel)mdl);
    } else if (mdl instanceof InternalClassModel) {
      InternalClassModelWriter.write((InternalClassModel)mdl);
    } else if (mdl instanceof EffectorFieldModel) {
      EffectorFieldModelWriter.write((EffectorFieldModel)mdl);
    } else if (mdl instanceof SensorFieldModel) {
      SensorFieldModelWriter.write((SensorFieldModel)mdl);
    } else if (mdl instanceof FunctionModel) {
      FunctionModelWriter.write((FunctionModel)mdl);
    } else if (mdl instanceof PageModel) {
      PageModelWriter.write((PageModel)mdl);
    } else if (mdl instanceof PlaceModel) {
      PlaceModelWriter.write((PlaceModel)mdl);
    } else if (mdl instanceof LinkModel) {
      LinkModelWriter.write((LinkModel)mdl);
    } else if (mdl instanceof KObjectModel) {
      KObjectModelWriter.write((KObjectModel)mdl);
    } else if (mdl instanceof InPortModel) {
      InPortModelWriter.write((InPortModel)mdl);
    } else if (mdl instanceof OutPortModel) {
      OutPortModelWriter.write((OutPortModel)mdl);
    } else if (mdl instanceof InterfaceModel) {
      InterfaceModelWriter.write((InterfaceModel)mdl);
    } else if (mdl instanceof SuperplaceModel) {
      SuperplaceModelWriter.write((SuperplaceModel)mdl);
    } else if (mdl instanceof StateFieldModel) {
      StateFieldModelWriter.write((StateFieldModel)mdl);
    }
  }

  /**
   * Prints an object followed by a newline to the writer at the correct identation.
   * @param obj the object to be printed.
   */
  public static void iprintln(Object obj) {
    // Indents and trims like iprint, then ends the line.
    iprint(obj);
    writer.println();
  }
  public static void println(Object obj) {
    // Adds no indentation and no trimming. Used to finish a line started with iprint.
    writer.println(obj);
  }
  /**
   * Prints an object to the writer at the correct identation.
   * @param obj the object to be printed.
   */
  public static void iprint(Object obj) {
    // obj.toString() is called, so a null obj throws NullPointerException.
    printIdentations();
    cat.debug("Writing to file: " + obj);
    // Surrounding whitespace of the printed text is removed.
    writer.print(obj.toString().trim());
  }

  private static void printIdentations() {
    // Prints tab once per level, e.g. level 2 with "\t" starts the line with two tabs.
    for (int i = 0; i < identation; i++)
      writer.print(tab);
  }
  /**
   * Forces the write to processed all written object that are in its buffer.
   */
  public static void iflush() {
    writer.flush(); 
  }
  /**
   * Sets the TAB string to be used in identation of subtags.
   */
  public static synchronized void setTab(final String v) {
    // The new string applies to every later line from all writers.
    tab = v; 
  }
  /**
   * Obtains the TAB string being used in identation of subtags.
   */
  public static String getTab() {
    return tab; 
  }
}// ModelWriter
