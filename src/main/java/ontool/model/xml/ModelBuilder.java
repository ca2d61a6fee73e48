/*
 * Builds a NetworkModel from an XML document in two passes. The build methods get a DOM Document,
 * empty the shared lookup lists and pass the root element to process_NETWORK. The recursive
 * process method then walks child elements in document order and sends each, by tag name, to a
 * process_* handler that creates the matching model under its parent. Names that point elsewhere
 * (types, port attachments, link ends) are recorded in lookup lists, not resolved, so their
 * targets may appear later in the file. resolveLookups then sets types, port refs and link
 * endpoints, and discards links whose endpoints cannot be found.
 */
package ontool.model.xml;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import ontool.app.App;
import ontool.app.AppProperties;
import ontool.model.ClassBodySupport;
import ontool.model.ClassModel;
import ontool.model.EffectorFieldModel;
import ontool.model.ExternalClassModel;
import ontool.model.FieldModel;
import ontool.model.FunctionModel;
import ontool.model.InPortModel;
import ontool.model.InitCleanSupport;
import ontool.model.InterfaceModel;
import ontool.model.InternalClassModel;
import ontool.model.KObjectModel;
import ontool.model.LinkModel;
import ontool.model.Model;
import ontool.model.ModelSelector;
import ontool.model.NameableModel;
import ontool.model.NetworkModel;
import ontool.model.OutPortModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.PortHolderModel;
import ontool.model.PositionHolder;
import ontool.model.PrivInPortModel;
import ontool.model.PrivOutPortModel;
import ontool.model.PrivatePort;
import ontool.model.PubInPortModel;
import ontool.model.PubOutPortModel;
import ontool.model.SensorFieldModel;
import ontool.model.StateFieldModel;
import ontool.model.SuperplaceModel;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Constructs a {@link ontool.model.NetworkModel} from XML.
 */

public class ModelBuilder {
	/**
	 * Logger for warnings about discarded links, and for debug tracing through println.
	 */
	private Category cat = Category.getInstance(ModelBuilder.class);
	/**
	 * Application singleton and its properties, used only by genName to name generated public
	 * ports.
	 */
	private App app = App.getInstance();
	private AppProperties props = app.getProperties();
	/**
	 * Compile-time switch for println; while true, every trace line goes to the logger at debug
	 * level.
	 */
	public static final boolean DEBUG = true;
	/**
	 * A type or port attribute holding exactly this marker records no lookup, so the model's type
	 * stays null, or the link side gets a generated public port.
	 */
	public static final String UNDEF = "UNDEF";
	
	/**
	 * Filled while parsing and consumed in resolveLookups. Each build starts with them empty, so
	 * one instance can build several documents.
	 */
	private List sensorLookups = new Vector();
	private List stateLookups = new Vector();
	private List effectorLookups = new Vector();
	private List placeLookups = new Vector();
	private List interfaceLookups = new Vector();
	private List superplaceLookups = new Vector();
	private List inportLookups = new Vector();
	private List outportLookups = new Vector();
	private List linkSrcLookups = new Vector();
	/**
	 * process_LINK gives each link at most one entry in one of the two port lists, and
	 * resolveLookups finds it by comparing the link by identity.
	 */
	private List linkSrcPortLookups = new Vector();
	private List linkDstLookups = new Vector();
	private List linkDstPortLookups = new Vector();
	/**
	 * Kept as a string so a missing radius attribute goes through the same Integer.parseInt as a
	 * given one.
	 */
	private static final String DEFAULT_RADIUS = "15";
	
	/**
	 * Stamps the model with the file's last-modified time; a document the parser cannot load gives
	 * null, not an exception.
	 */
	public NetworkModel build(String fileName) {
		cat.info("building model from XML file " + fileName);
		XMLParser parser = new XMLParser();
		Document doc = parser.loadDocument(fileName);
		
		if (doc == null) return null;
		return build(doc, new Date(new File(fileName).lastModified()));
	}

	/**
	 * A stream has no file time, so the model is stamped with the current time.
	 */
	public NetworkModel build(InputStream is) {
		XMLParser parser = new XMLParser();
		Document doc = parser.loadDocument(is);
		
		if (doc == null) return null;
		return build(doc, new Date());
	}
	
	/**
	 * Clearing the lookups first stops entries from an earlier build on this instance from being
	 * resolved against the new network.
	 */
	public NetworkModel build(Document doc, Date modTime) {
		List[] lookups = { sensorLookups, stateLookups, effectorLookups, placeLookups,
		  interfaceLookups, superplaceLookups, inportLookups, outportLookups, linkSrcLookups,
		  linkSrcPortLookups, linkDstLookups, linkDstPortLookups };
		for (int i = 0; i < lookups.length; i++)
			lookups[i].clear();
		// The root element is the NETWORK element, whatever nodes come before it.
		Node node = doc.getDocumentElement();
		NetworkModel net = process_NETWORK(node);
		// Must follow process_NETWORK, because names are resolved only once the whole tree exists;
		// for example a PLACE may name an ICLASS declared further down.
		resolveLookups(net);
		net.setLastModification(modTime);
		return net;
	}
	
	/**
	 * The order of the passes matters. Field, place, interface and superplace types are set first,
	 * because the port pass reads getClassType and getPageType. Link sources are then resolved
	 * before link destinations.
	 */
	protected void resolveLookups(NetworkModel net) {
		println("=== RESOLVING NAMED REFERENCES ===");
		// One selector is reused for every search, so set must be called before each getChild
		// call.
		CustomSelector sel = new CustomSelector();
				
		// resolve sensor types
		Iterator sensorIt = sensorLookups.iterator();
		while (sensorIt.hasNext()) {
			Lookup l = (Lookup)sensorIt.next();
			SensorFieldModel sfm = (SensorFieldModel)l.model;
			// Restricted to ClassModel like the place types, so a page with the same name is not
			// picked. An unknown name sets a null type.
			sel.set(ClassModel.class, l.name);
			ClassModel cm = (ClassModel)net.getChild(sel);
			sfm.setClassType(cm);
		}
		
		// resolve effector field types
		Iterator effectorIt = effectorLookups.iterator();
		while (effectorIt.hasNext()) {
			Lookup l = (Lookup)effectorIt.next();
			EffectorFieldModel efm = (EffectorFieldModel)l.model;
			sel.set(ClassModel.class, l.name);
			ClassModel cm = (ClassModel)net.getChild(sel);
			efm.setClassType(cm);
		}
		
		// resolve state types
		Iterator stateIt = stateLookups.iterator();
		while (stateIt.hasNext()) {
			Lookup l = (Lookup)stateIt.next();
			StateFieldModel sfm = (StateFieldModel)l.model;
			sel.set(ClassModel.class, l.name);
			ClassModel cm = (ClassModel)net.getChild(sel);
			sfm.setClassType(cm);
		}
		
		// resolve place types
		Iterator placeIt = placeLookups.iterator();
		while (placeIt.hasNext()) {
			Lookup l = (Lookup)placeIt.next();
			PlaceModel pm = (PlaceModel)l.model;
			sel.set(ClassModel.class, l.name);
			ClassModel cm = (ClassModel)net.getChild(sel);
			pm.setClassType(cm);			
		}
		
		// resolve interface types
		Iterator interfaceIt = interfaceLookups.iterator();
		while (interfaceIt.hasNext()) {
			Lookup l = (Lookup)interfaceIt.next();
			InterfaceModel im = (InterfaceModel)l.model;
			sel.set(ClassModel.class, l.name);
			ClassModel cm = (ClassModel)net.getChild(sel);
			im.setClassType(cm);
		}
		
		
		// resolve superplace types (types are actually page models)
		Iterator superplaceIt = superplaceLookups.iterator();
		while (superplaceIt.hasNext()) {
			Lookup l = (Lookup)superplaceIt.next();
			SuperplaceModel spm = (SuperplaceModel)l.model;
			sel.set(PageModel.class, l.name);
			PageModel pm = (PageModel)net.getChild(sel);
			spm.setPageType(pm);
		}
		
		// resolve port refs
		Vector vAux = new Vector(inportLookups);
		vAux.addAll(outportLookups);
		Iterator portIt = vAux.iterator();
		while (portIt.hasNext()) {
			PortLookup pl = (PortLookup)portIt.next();
			println("PortLookup.holder=" + pl.holder);
			println("PortLookup.ref=" + pl.ref);
			
			if (pl.holder instanceof PlaceModel) {
				PlaceModel pm = (PlaceModel)pl.holder;
				// A place with no resolved class type, such as one typed UNDEF, leaves the port's
				// ref unset without error.
				if (pm.getClassType() != null) {
					if (!(pm.getClassType() instanceof InternalClassModel))
						throw new ModelBuilderException(
						  "place '" + pl.holder + "' is of passive class '" + 
						  pm.getClassType() + "'");
					
					InternalClassModel icm = (InternalClassModel)pm.getClassType();
					// The attach-to name is looked up among the class's members by plain name. If
					// nothing is found, the port ref is set to null, not rejected.
					FieldModel fm = (FieldModel)icm.getChild(pl.ref);
					if (fm != null) {
						// In-ports may attach only to sensors and out-ports only to effectors. For
						// example, an INPORT with attach-to naming a STATE field raises an
						// exception.
						if (!((pl.port instanceof InPortModel && fm instanceof SensorFieldModel) ||
						     (pl.port instanceof OutPortModel && fm instanceof EffectorFieldModel)))
						  throw new ModelBuilderException("invalid port ref to field '" + fm + "'");
					}
					pl.port.setPortRef(fm);
				}
			} else if (pl.holder instanceof SuperplaceModel) {
				SuperplaceModel spm = (SuperplaceModel)pl.holder;
				if (spm.getPageType() != null) {
					PageModel pm = spm.getPageType();
					// For a superplace the ref names an interface on its page type; a superplace
					// with no page type leaves the port unset.
					InterfaceModel im = (InterfaceModel)pm.getChild(pl.ref);
					pl.port.setPortRef(im);
				}
			} else {
				throw new ModelBuilderException("unsuported port holder: " + 
				pl.holder.getClass().getName());
			}
		}
		
		// resolve link sources
		ListIterator linkSrcIt = linkSrcLookups.listIterator();
		while (linkSrcIt.hasNext()) {
			Lookup l = (Lookup)linkSrcIt.next();
			LinkModel link = (LinkModel)l.model;
			// Endpoint names are searched only among port holders on the link's own page, so a
			// link cannot join holders on different pages.
			PageModel page = (PageModel)link.getParent();
			sel.set(PortHolderModel.class, l.name);
			PortHolderModel holder = (PortHolderModel)page.getChild(sel);
			// Only the source lookup is removed here. The link's destination lookup stays and is
			// handled by the next loop.
			if (holder == null) {
				this.cat.warn("undefined src name '" + l.name + "' in link '" + link + "'");
				linkSrcIt.remove();
				link.destroy();
				continue;
			}			
			
			println("link = " + link);
			println("port holder = " + holder);
			
			// link source
			Lookup ll = null;
			Iterator ii = linkSrcPortLookups.iterator();
			while (ii.hasNext()) {
				Lookup aux = (Lookup)ii.next();
				if (aux.model == link) {
					ll = aux;
					break;
				}
			}
			// With no srcport attribute, a fresh public out-port is made on the source holder and
			// named from the editor.default.pubOut.name property.
			if (ll == null) {
				link.setSource(new PubOutPortModel(holder, genName("pubOut", holder)));
			} else {
				sel.set(PrivOutPortModel.class, ll.name);
				// A srcport must name a private out-port already declared by an OUTPORT element
				// inside the source holder.
				PrivOutPortModel port = (PrivOutPortModel)holder.getChild(sel);
				if (port == null) {
					cat.warn("undefined srcport name '" + ll.name + "' in link '" + link +
							"'. This link will be discarded.");
					link.destroy();
					linkSrcIt.remove();
					continue;
				} else {
					link.setSource(port);
				}
			}
		}
		
		// link destinations
		ListIterator linkDstIt = linkDstLookups.listIterator();
		while (linkDstIt.hasNext()) {
			Lookup l = (Lookup)linkDstIt.next();
			LinkModel link = (LinkModel)l.model;
			PageModel page = (PageModel)link.getParent();
			// A link whose getParent returns null is dropped from the destination pass without a
			// warning or a destroy call.
			if (page == null) {
				linkDstIt.remove();
				continue;
			}
			sel.set(PortHolderModel.class, l.name);
			PortHolderModel holder = (PortHolderModel)page.getChild(sel);
			if (holder == null) {
				cat.warn("undefined dst name '" + l.name + "' in link '" + link + "'");
				link.destroy();
				linkDstIt.remove();
				continue;
			}
			
			// link destination
			Lookup ll = null;
			Iterator ii = linkDstPortLookups.iterator();
			while (ii.hasNext()) {
				Lookup aux = (Lookup)ii.next();
				if (aux.model == link) {
					ll = aux;
					break;
				}
			}
			// Mirrors the source side. With no dstport attribute, the destination gets a generated
			// public in-port named from the editor.default.pubIn.name property.
			if (ll == null) {
				link.setDest(new PubInPortModel(holder, genName("pubIn", holder)));
			} else {
				sel.set(PrivInPortModel.class, ll.name);
				PrivInPortModel port = (PrivInPortModel)holder.getChild(sel);
				// Unlike the source pass there is no continue here, and none is needed, because
				// this is the last step of the loop body.
				if (port == null) {
					cat.warn("undefined dstport name '" + ll.name + "' in link '" + link +
							"'. This link will be discarded.");
					link.destroy();
					linkDstIt.remove();
				} else {
					link.setDest(port);
				}
			}
		}

		println("=== NAMED REFERENCES RESOLVED ===");
	}
	
	/**
	 * Builds the property key from the prefix, for example pubOut gives
	 * editor.default.pubOut.name, and passes its value with the holder to App.generateName.
	 */
	protected String genName(String pname, NameableModel parent) {
		return app.generateName(props.getProperty(
		  "editor.default." + pname + ".name"), parent);
	}
	
	protected NetworkModel process_NETWORK(Node node) {
		NamedNodeMap atts = node.getAttributes();
		// name, author and import are required attributes; only version is optional and stays null
		// when absent.
		String name = atts.getNamedItem("name").getNodeValue().trim();
		String author = atts.getNamedItem("author").getNodeValue().trim();
		String imports = atts.getNamedItem("import").getNodeValue();
		String version = null;
		if (atts.getNamedItem("version") != null)
			version = atts.getNamedItem("version").getNodeValue();
		
		NetworkModel net = new NetworkModel(name);
		net.setAuthor(author);
		net.setVersion(version);
		if (imports != null) {
			// The import list is split on commas and each entry trimmed, so "a.b, c.d" adds a.b
			// and c.d; an empty value adds none.
			StringTokenizer st = new StringTokenizer(imports, ",");
			while (st.hasMoreElements())
			  net.addImport(st.nextToken().trim());
		}	
		process(net, node);
		return net;
	}
	
	protected void process_COMMENT(Model m, Node node) {
		NodeList nl = node.getChildNodes();
		Node n = nl.item(0);
		// Takes the first child node, the comment text itself, and trims it.
		m.setComment(n.getNodeValue().trim());
	}
		
	protected ExternalClassModel process_ECLASS(NetworkModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		String extclass = atts.getNamedItem("extclass").getNodeValue().trim();
		ExternalClassModel ecm = new ExternalClassModel(parent, name, extclass);
		process(ecm, node);
		return ecm;
	}
	
	protected InternalClassModel process_ICLASS(NetworkModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		InternalClassModel icm = new InternalClassModel(parent, name);
		process(icm, node);
		return icm;
	}
	
	protected SensorFieldModel process_SENSOR(InternalClassModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		String type = atts.getNamedItem("type").getNodeValue().trim();
		// Created with a null type; the real class type is filled in later by resolveLookups from
		// the recorded name.
		SensorFieldModel sfm = new SensorFieldModel(parent, name, null);
		if (!UNDEF.equals(type))
		  sensorLookups.add(new Lookup(sfm, type));
		process(sfm, node);
		return sfm;
	}
	
	protected EffectorFieldModel process_EFFECTOR(InternalClassModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		String type = atts.getNamedItem("type").getNodeValue().trim();
		EffectorFieldModel efm = new EffectorFieldModel(parent, name, null);
		if (!UNDEF.equals(type))
		  effectorLookups.add(new Lookup(efm, type));
		process(efm, node);
		return efm;
	}
	
	protected StateFieldModel process_STATE(InternalClassModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		String type = atts.getNamedItem("type").getNodeValue().trim();
		StateFieldModel sfm = new StateFieldModel(parent, name, null);
		if (!UNDEF.equals(type))
		  stateLookups.add(new Lookup(sfm, type));
		process(sfm, node);
		return sfm;
	}
	
	protected FunctionModel process_FUNCTION(InternalClassModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		FunctionModel fm = new FunctionModel(parent, name);
		process(fm, node);
		return fm;
	}
	
	protected void process_FROM_SENSOR(FunctionModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		// Resolved at once, not deferred: the sensor is searched among the enclosing class's
		// members already built. A FROM-SENSOR is therefore valid only if its SENSOR element comes
		// earlier in the same ICLASS.
		SensorFieldModel sensor = (SensorFieldModel)
		((NameableModel)parent.getParent()).getChild(name);
		if (sensor == null)
		  throw new ModelBuilderException("undefined sensor '" + 
		  name + "' as input of function '" + parent + "'");
		parent.addSensor(sensor);
	}
	
	protected void process_TO_EFFECTOR(FunctionModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		// Same rule as process_FROM_SENSOR: the named EFFECTOR must already have been processed in
		// the enclosing ICLASS.
		EffectorFieldModel eff = (EffectorFieldModel)
		((NameableModel)parent.getParent()).getChild(name);
		if (eff == null)
		  throw new ModelBuilderException("undefined effector '" + 
		  name + "' as output of function '" + parent + "'");
		parent.addEffector(eff);
	}
	
	protected void process_CLASS_BODY(ClassBodySupport cbs, Node node) {
		NodeList nl = node.getChildNodes();
		// Reads the second child node, not the first, so the code text is expected after one
		// leading child such as the whitespace before it; the value is stored untrimmed. The three
		// *_IMPL handlers below use the same layout.
		Node n = nl.item(1);
		cbs.setClassBody(n.getNodeValue());
	}
	
	protected void process_INIT_IMPL(InitCleanSupport cm, Node node) {
		NodeList nl = node.getChildNodes();
		Node n = nl.item(1);
		cm.setInitImpl(n.getNodeValue());
	}	

	protected void process_CLEAN_IMPL(InitCleanSupport cm, Node node) {
		NodeList nl = node.getChildNodes();
		Node n = nl.item(1);
		cm.setCleanImpl(n.getNodeValue());
	}
	
	protected void process_MATCH_IMPL(FunctionModel fm, Node node) {
		NodeList nl = node.getChildNodes();
		Node n = nl.item(1);
		fm.setMatchImpl(n.getNodeValue());
	}
	
	protected void process_PERFORM_IMPL(FunctionModel fm, Node node) {
		NodeList nl = node.getChildNodes();
		Node n = nl.item(1);
		fm.setPerformImpl(n.getNodeValue());
	}
	
	protected PageModel process_PAGE(NetworkModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		PageModel pm = new PageModel(parent, name);
		process(pm, node);
		return pm;
	}
	
	/**
	 * Returns the trimmed attribute value, or the default when the attribute is absent; an
	 * attribute that is present but empty gives an empty string.
	 */
	private String getValue(Node node, String name, String defaultValue) {
		NamedNodeMap atts = node.getAttributes();
		Node item = atts.getNamedItem(name);
		if (item == null) 
		return defaultValue;
		return item.getNodeValue().trim();
	}
	
	protected PlaceModel process_PLACE(PageModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		String type = atts.getNamedItem("type").getNodeValue().trim();
		PlaceModel pm = new PlaceModel(parent, name, null);
		// Parsed with Integer.parseInt, not toInt, so a non-numeric radius throws
		// NumberFormatException, not ModelBuilderException.
		pm.setRadius(Integer.parseInt(getValue(node, "radius", DEFAULT_RADIUS)));
		if (!UNDEF.equals(type))
		  placeLookups.add(new Lookup(pm, type));
		process(pm, node);
		return pm;
	}
	
	protected InterfaceModel process_INTERFACE(PageModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		String type = atts.getNamedItem("type").getNodeValue().trim();
		InterfaceModel im = new InterfaceModel(parent, name, null);
		im.setRadius(Integer.parseInt(getValue(node, "radius", DEFAULT_RADIUS)));
		if (!UNDEF.equals(type))
		  interfaceLookups.add(new Lookup(im, type));
		process(im, node);
		return im;
	}
	 
	protected SuperplaceModel process_SUPERPLACE(PageModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		String type = atts.getNamedItem("type").getNodeValue().trim();
		SuperplaceModel spm = new SuperplaceModel(parent, name, null);
		// The type is stored as a superplace lookup and later resolved against pages, not classes.
		spm.setRadius(Integer.parseInt(getValue(node, "radius", DEFAULT_RADIUS)));
		if (!UNDEF.equals(type))
		  superplaceLookups.add(new Lookup(spm, type));
		process(spm, node);
		return spm;
	}
	
	protected LinkModel process_LINK(PageModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		String src = atts.getNamedItem("src").getNodeValue().trim();
		String dst = atts.getNamedItem("dst").getNodeValue().trim();
		Node srcportNode = atts.getNamedItem("srcport");
		Node dstportNode = atts.getNamedItem("dstport");
		LinkModel lm = new LinkModel(parent, name);
		// Exactly one of srcport and dstport must be present. For example, srcport="p1" alone
		// makes the source the private out-port p1 of the src holder, and the destination a
		// generated public in-port. Both present or both absent throws.
		if (srcportNode != null && dstportNode == null) {
			String srcport = srcportNode.getNodeValue().trim();
			if (!UNDEF.equals(srcport)) {
				linkSrcPortLookups.add(new Lookup(lm, srcport));
			}
		} else if (srcportNode == null && dstportNode != null) {
			String dstport = dstportNode.getNodeValue().trim();
			if (!UNDEF.equals(dstport)) {
				linkDstPortLookups.add(new Lookup(lm, dstport));
			}
		} else {
			throw new ModelBuilderException("Invalid port specification. You must supply " + 
			"one, and only one, port specification (srcport or dstport)");
		}
		// Both endpoint names are always recorded, whatever the port attributes say.
		linkSrcLookups.add(new Lookup(lm, src));
		linkDstLookups.add(new Lookup(lm, dst));
		process(lm, node);
		return lm;
	}
	
	protected void process_COORD(Model model, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String xStr = atts.getNamedItem("x").getNodeValue().trim();
		String yStr = atts.getNamedItem("y").getNodeValue().trim();
		int x = toInt(xStr);
		int y = toInt(yStr);
		// A positioned model gets its position from the coordinate, and a link gets one bend node
		// per COORD element in document order; any other parent ignores the element.
		if (model instanceof PositionHolder) {
			((PositionHolder)model).setPosition(x, y);
		} else if (model instanceof LinkModel) {
			((LinkModel)model).addNode(x, y);
		}
	}
	
	protected KObjectModel process_KOBJECT(PlaceModel parent, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		KObjectModel kom = new KObjectModel(parent, name);
		process(kom, node);
		return kom;
	}	
	
	protected void process_INPORT(PortHolderModel holder, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		String sensor = atts.getNamedItem("attach-to").getNodeValue().trim();
		// The private port is created on its holder at once; only its attach-to reference waits
		// for resolveLookups.
		inportLookups.add(new PortLookup(holder, new PrivInPortModel(holder, name), sensor));
	}
	
	protected void process_OUTPORT(PortHolderModel holder, Node node) {
		NamedNodeMap atts = node.getAttributes();
		String name = atts.getNamedItem("name").getNodeValue().trim();
		String effector = atts.getNamedItem("attach-to").getNodeValue().trim();
		outportLookups.add(new PortLookup(holder, new PrivOutPortModel(holder, name), effector));
	}
	
	protected void println(String s) {
		if (DEBUG)
		  cat.debug(s);
	}
	
	protected void assertName(Node node, String name) {
		if (!node.getNodeName().equals(name))
		  throw new ModelBuilderException("Node name '" + node.getNodeName() + 
			"'not expected here. Wanting '" + name + "'");
	}
	
	/**
	 * Children are handled in document order, which matters for FROM-SENSOR and TO-EFFECTOR. Only
	 * text nodes are skipped, so any other node, including an XML comment node named #comment,
	 * reaches the final else and throws. Each branch casts the current model to the parent type
	 * its handler needs, so an element nested under the wrong parent fails with
	 * ClassCastException.
	 */
	protected void process(Model model, Node node) {
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.TEXT_NODE) continue;
			println("--processing node <" + n.getNodeName() + ">");
			
			if (n.getNodeName().equals("COMMENT")) {
			 process_COMMENT(model, n);
			} else if (n.getNodeName().equals("ECLASS")) {
			 process_ECLASS((NetworkModel)model, n);
			} else if (n.getNodeName().equals("ICLASS")) {
			 process_ICLASS((NetworkModel)model, n);
			} else if (n.getNodeName().equals("SENSOR")) {
			 process_SENSOR((InternalClassModel)model, n);
			} else if (n.getNodeName().equals("EFFECTOR")) {
			 process_EFFECTOR((InternalClassModel)model, n);
			} else if (n.getNodeName().equals("STATE")) {
			 process_STATE((InternalClassModel)model, n);
			} else if (n.getNodeName().equals("FUNCTION")) {
			 process_FUNCTION((InternalClassModel)model, n);
			} else if (n.getNodeName().equals("FROM-SENSOR")) {
			 process_FROM_SENSOR((FunctionModel)model, n);
			} else if (n.getNodeName().equals("TO-EFFECTOR")) {
			 process_TO_EFFECTOR((FunctionModel)model, n);
			} else if (n.getNodeName().equals("CLASS-BODY")) {
			 process_CLASS_BODY((ClassModel)model, n);
			} else if (n.getNodeName().equals("MATCH-IMPL")) {
			 process_MATCH_IMPL((FunctionModel)model, n);
			} else if (n.getNodeName().equals("PERFORM-IMPL")) {
			 process_PERFORM_IMPL((FunctionModel)model, n);					
			} else if (n.getNodeName().equals("INIT-IMPL")) {
			 process_INIT_IMPL((InitCleanSupport)model, n);
			} else if (n.getNodeName().equals("CLEAN-IMPL")) {
			 process_CLEAN_IMPL((InitCleanSupport)model, n);
			} else if (n.getNodeName().equals("PAGE")) {
			 process_PAGE((NetworkModel)model, n);
			} else if (n.getNodeName().equals("PLACE")) {
			 process_PLACE((PageModel)model, n);
			} else if (n.getNodeName().equals("COORD")) {
			 process_COORD(model, n);
			} else if (n.getNodeName().equals("INPORT")) {
			 process_INPORT((PortHolderModel)model, n);
			} else if (n.getNodeName().equals("OUTPORT")) {
			 process_OUTPORT((PortHolderModel)model, n);
			} else if (n.getNodeName().equals("KOBJECT")) {
			 process_KOBJECT((PlaceModel)model, n);
			} else if (n.getNodeName().equals("SUPERPLACE")) {
			 process_SUPERPLACE((PageModel)model, n);
			} else if (n.getNodeName().equals("INTERFACE")) {
			 process_INTERFACE((PageModel)model, n);
			} else if (n.getNodeName().equals("LINK")) {
			 process_LINK((PageModel)model, n);			
			} else {
			  throw new ModelBuilderException("Unknown node '" + n + "'");
			}			
			
		}
	}

	/**
	 * Turns a number format error into a ModelBuilderException; for example "12" gives 12, while
	 * "1.5" or "" throws.
	 */
	public int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			throw new ModelBuilderException("invalid integer format");
		}
	}
	
	/**
	 * Connects a private port with its holder and the member name it attaches to, for the port
	 * pass of resolveLookups.
	 */
	private static class PortLookup {
		public PortHolderModel holder;
		public String ref;
		public PrivatePort port;
		
		public PortLookup(PortHolderModel holder, PrivatePort port, String ref) {
			this.holder = holder;
			this.port = port;
			this.ref = ref;
		}
	}

	/**
	 * Connects a model object with a name still to be resolved; for link port lookups the model is
	 * the LinkModel, matched by identity.
	 */
	private static class Lookup {
		public Object model;
		public String name;
		public boolean discarded;
		
		public Lookup(Object model, String name) {
			this.model = model;
			this.name = name;
		}
	}
	
	/**
	 * Matches a child whose name equals the given name and which is an instance of the given type,
	 * so a search by ClassModel skips a page with the same name.
	 */
	private static class CustomSelector implements ModelSelector {
		private Class type;
		private String name;
		
		public CustomSelector() {
		}
		
		public CustomSelector(Class type, String name) {
			set(type, name);
		}
		
		public void set(Class type, String name) {
			this.type = type;
			this.name = name;
		}
		
		public boolean select(Model m) {
			NameableModel nm = (NameableModel)m;
			return nm.getName().equals(name) && type.isInstance(nm);
		}
	}
}
