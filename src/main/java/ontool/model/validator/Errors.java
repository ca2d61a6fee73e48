package ontool.model.validator;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Category;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Errors maintains a list of all of the errors that can occur. These errors are referenced
 * by their id. The stored Error instances are returned directly, not copied.
 * 
 */
public class Errors {

	/**
	 * The index in this list equals the error id. Slot 0 holds a placeholder and each "case" is
	 * appended in file order, so ids must run 1, 2, 3 with no gaps or repeats for getError to
	 * return the matching entry.
	 */
	protected static ArrayList data = new ArrayList();
	protected static Category cat = Category.getInstance(Errors.class.getName());
	

	/**
	 * Initialize the errors, by reading them and adding them from the file.
	 */
	public static void initialize(String errorDefnFile) throws SAXParseException, ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		factory.setIgnoringElementContentWhitespace(true);

		DocumentBuilder builder;
		Document doc;
		try
		{
			builder = factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException pce)
		{
			cat.error("Error configuring parser.", pce);
			throw pce;
		}//catch

		try
		{
			// The name is looked up as a class resource: relative to this package unless it starts
			// with "/".
			doc = builder.parse(ontool.model.validator.Errors.class.getResourceAsStream(errorDefnFile));
		}
		catch (SAXParseException spe)
		{
			cat.error("Error building/validating errors structure from XML file on line " + spe.getLineNumber() + ", column " + spe.getColumnNumber() + ".", spe);
			throw spe;
		}
		catch (SAXException se)
		{
			cat.error("Error parsion error file.", se);
			throw se;
		}
		catch (IOException ioe)
		{
			cat.error("Error finding/opening file.", ioe);			
			throw ioe;
		}

		// add a dummy Error to keep the indexes in the ArrayList the same as the error IDs
		data.add(new Error());

		// Call initialize once only. A second call appends another placeholder and a second set of
		// entries, so ids no longer match indexes.
		NodeList nodes = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			// Only direct children named "case" become entries. Whitespace text and other nodes
			// are skipped by addErrorFromNode.
			addErrorFromNode(nodes.item(i));
		}//for

	}

	/**
	 * Add an error from a DOM node to the list.
	 * @param node DOM node with an error structure.
	 */
	protected static void addErrorFromNode(Node node)
	{
		// make sure it's of the right structure
		if (node.getNodeType() != Node.ELEMENT_NODE || !node.getNodeName().equals("case"))
		{
			cat.debug("Tried to add error from an invalid node.");
			return;
		}

		cat.debug("Node processing: " + node.getNodeName());

		//go through the possible name/value pairs
		NodeList nodes = node.getChildNodes();

		// Fields missing from the case keep the Error defaults. The entry is still appended, so it
		// still uses up the next id slot.
		Error error = new Error();
		// note that all contents are returned - need to verify it is Node.ELEMENT_NODE
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node current = nodes.item(i);

			// if it's not an ELEMENT_NODE, skip
			if (current.getNodeType() != Node.ELEMENT_NODE) continue;

			cat.debug("Child node processing: " + current.getNodeName());

			if (current.getNodeName().equals("id"))
			{
				// make sure that there is a child node that is a TEXT_NODE
				if (current.getChildNodes().item(0) == null || current.getChildNodes().item(0).getNodeType() != Node.TEXT_NODE)
				{
					cat.error("Could not find text!");
					continue;
				}
				
				cat.debug("Value to convert: [" + current.getChildNodes().item(0).getNodeValue() + "]");
				// Non-numeric text makes parseInt throw NumberFormatException, which propagates
				// out of initialize.
				error.id = Integer.parseInt(current.getChildNodes().item(0).getNodeValue().trim());

			}//if
			else if (current.getNodeName().equals("level"))
			{
				// make sure that there is a child node that is a TEXT_NODE
				if (current.getChildNodes().item(0) == null || current.getChildNodes().item(0).getNodeType() != Node.TEXT_NODE)
				{
					cat.error("Could not find text!");
					continue;
				}

				error.level = Integer.parseInt(current.getChildNodes().item(0).getNodeValue().trim());

			}//else if
			else if (current.getNodeName().equals("name"))
			{
				// make sure that there is a child node that is a TEXT_NODE
				if (current.getChildNodes().item(0) == null || current.getChildNodes().item(0).getNodeType() != Node.TEXT_NODE)
				{
					cat.error("Could not find text!");
					continue;
				}

				error.name = current.getChildNodes().item(0).getNodeValue().trim();

			}//else if
			else if (current.getNodeName().equals("description"))
			{
				// make sure that there is a child node that is a TEXT_NODE
				if (current.getChildNodes().item(0) == null || current.getChildNodes().item(0).getNodeType() != Node.TEXT_NODE)
				{
					cat.error("Could not find text!");
					continue;
				}

				error.description = current.getChildNodes().item(0).getNodeValue().trim();

			}//else if
			else if (current.getNodeName().equals("implementation"))
			{
				// The status attribute is required. "true" in any letter case gives true; any
				// other value gives false.
				error.implemented = Boolean.valueOf(((Attr) current.getAttributes().getNamedItem("status")).getValue().trim()).booleanValue();
				error.implementationNotes = new String();

				// set implementationNotes from a "notes" child of the case node
				NodeList nodes2 = node.getChildNodes();
				for(int j = 0; j < nodes2.getLength(); j++)
				{
					Node notes = nodes2.item(j);
					if (notes.getNodeName().equals("notes"))
					{
						// make sure that there is a child node that is a TEXT_NODE
						if (notes.getChildNodes().item(0) == null || notes.getChildNodes().item(0).getNodeType() != Node.TEXT_NODE)
						{
							cat.error("Could not find text!");
							continue;
						}

						error.implementationNotes = notes.getChildNodes().item(0).getNodeValue().trim();

					}//if
				}//for

				// Missing or empty notes are stored as null.
				if (error.implementationNotes.equals("")) error.implementationNotes = null;
			}//else if
		}//for

		data.add(error);
    }

	/**
	 * Return an error from the model.
	 * @param errorNumber The id of the error to return.
	 * @return Error from the list.
	 */
	public static Error getError(int errorNumber) {
		// The index equals the id because of the placeholder at 0. An id outside 0 to size-1
		// throws IndexOutOfBoundsException.
		return (Error) data.get(errorNumber);
	}//getError

	/**
	 * Return a string representation of all errors.
	 * @return String representation of all errors.
	 */
	public static String getStringRepresentation() {
		StringBuffer str = new StringBuffer();

		// go through the list and append each error
		for(int i = 0; i < data.size(); i++)
		{
			// Entries are joined with no separator, and the placeholder at index 0 is included.
			str.append(data.get(i).toString());
		}

		return str.toString();
	}

}
