/*
 * Parses XML into a DOM Document with a validating, namespace-aware JAXP parser, and prints DOM
 * trees to standard error for inspection. The file-name and stream overloads both wrap their input
 * in an InputSource and pass it to the InputSource overload. That overload does the parsing and
 * logs every failure to the class's log4j category instead of throwing, so callers get null when
 * parsing fails. dumpNode and isBlank are static helpers that do not touch parser state.
 */
package ontool.model.xml;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * <p>
 * Description: Parses xml documents, model definition files
 * </p>
 */
public class XMLParser {
    /**
     * Log4j category named after this class; parse errors and warnings from the instance methods
     * are written here.
     */
    private Category cat = Category.getInstance(XMLParser.class);

    private StringBuffer log;

    /**
     * Loads the specified stream, returning the dom document
     * 
     * @param is
     *            InputStream
     * @return Document
     */
    public Document loadDocument(InputStream is) {
        return loadDocument(new InputSource(is));
    }

    /**
     * Loads the specified xml file and returns the parsed dom.
     * 
     * @param fname
     *            String
     * @return Document
     */
    public Document loadDocument(String fname) {
        BufferedReader in = null;

        // A missing file is logged and returned as a null Document rather than an exception, the
        // same result the parsing overload gives on failure.
        try {
            in = new BufferedReader(new FileReader(fname));
        } catch (FileNotFoundException e) {
            cat.error("file '" + fname + "' not found", e);
            return null;
        }
        return loadDocument(new InputSource(in));
    }

    /**
     * Loads the model
     */
    public Document loadDocument(InputSource iSource) {
        Document document = null;
        log = new StringBuffer();

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // With validation on, the parser checks the document against its declared grammar, and
        // violations arrive at error() in the handler below.
        dbf.setValidating(true);
        dbf.setNamespaceAware(true);

        // create parser based on document
        DocumentBuilder builder;
        try {
            builder = dbf.newDocumentBuilder();
            builder.setEntityResolver(new MeldeNorEntityResolver());
            builder.setErrorHandler(new ErrorHandler() {
                public void fatalError(SAXParseException exception)
                        throws SAXException {
                    // fatal errors are not reported here
                }

                // Rethrowing turns a validation error into a SAXParseException from parse(). The
                // catch below logs it with its line and URI, and document stays null.
                public void error(SAXParseException e) throws SAXParseException {
                    throw e;
                }

                public void warning(SAXParseException err)
                        throws SAXParseException {
                    // Warnings are only logged, with the line and URI on one entry and the message
                    // on the next, and parsing continues.
                    cat.warn("** Warning, " + "LINE " + err.getLineNumber()
                            + ", URI " + err.getSystemId());
                    cat.warn("   " + err.getMessage());
                }
            });
            document = builder.parse(iSource);
            
        } catch (SAXParseException spe) {
            cat.error("\n** Parsing error, " + "LINE " + spe.getLineNumber()
                                    + ", URI " + spe.getSystemId(), spe);
        } catch (SAXException sxe) {
            cat.error(sxe);
        } catch (ParserConfigurationException pce) {
            cat.error(pce);
        } catch (IOException ioe) {
            cat.error(ioe);
        }
        // Null whenever one of the caught exceptions occurred.
        return document;
    }
    

    /**
     * Recursively prints node, its attributes and its children, each level indented four more
     * spaces than ident. Whitespace-only text nodes are skipped so the source's indentation does
     * not clutter the dump. A node with a value prints it in braces after the name, for example
     * <#text>={hello}.
     */
    public static void dumpNode(Node node, String ident) {
        System.err.print(ident + "<" + node.getNodeName() + ">");
        if (node.getNodeValue()!=null) {
            System.err.println("={" + node.getNodeValue() + "}");
        } else System.err.println("");
        NamedNodeMap atts = node.getAttributes();
        if (atts!=null) {
            for (int i=0; i<atts.getLength(); i++)  {
                Node an = atts.item(i);
                System.err.println(ident+"   attribute '" + an.getNodeName()+"'="+an.getNodeValue());
            }
        }
        NodeList nl = node.getChildNodes();
        for (int i=0; i<nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType()==Node.TEXT_NODE && isBlank(n.getNodeValue())) {
                continue;
            } else {
                dumpNode(n, ident+"    ");
            }
        }
    }

    /**
     * True when s holds only spaces, tabs, carriage returns and line feeds, and also for the empty
     * string; s must not be null, since toCharArray is called on it.
     */
    public static boolean isBlank(String s) {
        char [] ca = s.toCharArray();
        for (int i=0; i<ca.length; i++) {
            if (ca[i] != ' ' && ca[i] != '\t' && ca[i] != '\r' && ca[i] != '\n')
                return false;
        }
        return true;
    }

}
