/*
 * Checks a tree of model nodes against naming, structure and reference rules, and records each
 * violation as a ValidationError in a shared list instead of stopping at the first one.
 * loadSettings must run first: it reads the validator.properties resource, fills the reserved-word
 * array and the invalid-character expression, and initializes the error texts; the root-page name
 * is also read from those properties during validation. validate(Model) checks the names of a
 * node's children, then dispatches on the node's type to one type-specific method. Each of those
 * methods ends by calling validateChildren, so the walk is recursive and depth first. Errors
 * accumulate across runs until resetErrors replaces the list, and callers read them through
 * getErrors or getErrorsAsString.
 */
package ontool.model.validator;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import ontool.model.ByClassSelector;
import ontool.model.ClassModel;
import ontool.model.EffectorFieldModel;
import ontool.model.ExternalClassModel;
import ontool.model.FieldModel;
import ontool.model.FunctionModel;
import ontool.model.InterfaceModel;
import ontool.model.InternalClassModel;
import ontool.model.LinkModel;
import ontool.model.Model;
import ontool.model.ModelSelector;
import ontool.model.NameableModel;
import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.PortHolderModel;
import ontool.model.PortModel;
import ontool.model.PrivInPortModel;
import ontool.model.PrivOutPortModel;
import ontool.model.PrivatePort;
import ontool.model.PubInPortModel;
import ontool.model.PubOutPortModel;
import ontool.model.PublicPort;
import ontool.model.SensorFieldModel;
import ontool.model.StateFieldModel;
import ontool.model.SuperplaceModel;

import org.apache.log4j.Category;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The Validator class validates the model object.
 */
public class Validator {

    /**
     * Reference to the root of model tree.
     */
    protected Model rootModel = null;

    /**
     * List of errors that occured during the validation process
     */
    protected ArrayList errors = new ArrayList();

    /**
     * Array with identifier strings not to be used for naming an object
     */
    protected String[] reserved;

    /**
     * Regular expression matching the characters not allowed to be in the name of an object.
     */
    protected RE invalidCharsRE;

    /**
     * Instance of the logging mechanism
     */
    protected Category cat = Category.getInstance(Validator.class);

    /**
     * Contains settings from the validator.properties file
     */
    Properties props = null;

    /**
     * Checks if an error with a specified error code has occurred on a specified
     * model object.
     * @param model the model object the error occurred on
     * @param id    the ID of the error
     * @return      true if this error has occurred on the model object
     */
    private boolean containsError(Model model, int id) {
        // Scans every error recorded so far. The model is matched by identity rather than equals,
        // so only errors attached to this exact node count; callers use this to add a per-node
        // error at most once.
        Iterator i = errors.iterator();
        while (i.hasNext()) {
            ValidationError error = (ValidationError) i.next();
            if (error.getCode() == id && error.getModel() == model)
                return true;
        }
        return false;
    }

    /**
     * Loads the validation settings from the validator.properties file
     * in the classpath.
     */
    public void loadSettings()
    throws FileNotFoundException, IOException, RESyntaxException, SAXParseException,
    ParserConfigurationException, SAXException {
        props = new Properties();
        // The stream is closed by try-with-resources. If the resource is absent,
        // getResourceAsStream returns null and props.load fails with a NullPointerException, after
        // props has already been replaced.
        try (InputStream in = this.getClass().getResourceAsStream("/validator.properties")) {
            props.load(in);
        }
        // The three properties name further classpath resources, loaded in this order. A missing
        // key passes null on, which getResourceAsStream rejects with a NullPointerException.
        loadReservedWords(props.getProperty("validator.reservedWords.file"));
        loadInvalidCharacters(props.getProperty("validator.illegalChar.file"));
        Errors.initialize(props.getProperty("validator.errors.file"));
    }

    /**
     * Loads reserved words in the <code>reserved</code> array
     * from the indicated file.
     * @param filename    filename to read data from
     */
    public void loadReservedWords(String filename)
    throws FileNotFoundException, IOException {
        // The name is resolved by Class.getResourceAsStream, so without a leading slash it is
        // looked up relative to this class's package.
        BufferedReader reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream(filename)));
        ArrayList temp = new ArrayList();
        String line;
        try {
            // Each whole line, spaces included, becomes one reserved word, and a blank line adds
            // an empty string. An empty file leaves the array empty, so no name is ever rejected
            // as reserved.
            while ((line = reader.readLine()) != null) {
                temp.add(line);
            }
        } finally {
            reader.close();
        }
        // The new array replaces any earlier one, so calling this again discards the previously
        // loaded words.
        this.reserved = new String[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            this.reserved[i] = temp.get(i).toString();
        }
    }

    /**
     * Loads invalid characters in a regular expression from
     * the indicated file. Makes a Regular Expression of the invalid characters
     * for matching.
     * @param filename    filename to read data from
     */
    public void loadInvalidCharacters(String filename)
    throws FileNotFoundException, IOException, RESyntaxException{
        BufferedReader reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream(filename)));
        String line;
        try {
            // Only the first line is read: every character on it is treated as forbidden, and any
            // further lines are ignored. An empty resource makes line null, and the next statement
            // throws a NullPointerException.
            line = reader.readLine();
        } finally {
            reader.close();
        }
        char[] characters = new char[line.length()];
        for (int i = 0; i < line.length(); i++) {
            characters[i] = line.charAt(i);
        }

        // Each character is escaped with a backslash and joined by alternation; for example, a
        // line "#%" yields "\#|\%" once the trailing bar is removed below.
        StringBuffer temp = new StringBuffer();
        for (int i = 0; i < characters.length; i++) {
            temp.append("\\" + characters[i] + "|");
        }
        // Drops the final "|". On an empty first line nothing was appended, so this throws
        // StringIndexOutOfBoundsException.
        temp.deleteCharAt(temp.length() - 1);

        // The syntax error is logged and rethrown so the caller still sees it, and invalidCharsRE
        // keeps whatever value it had before.
        try {
            invalidCharsRE = new RE(temp.toString());
        } catch (RESyntaxException e) {
            cat.error("Invalid character used for regular expression during name validation.");
            throw e;
        }
        cat.debug("RE used for invalid chars matching: " + temp.toString());
    }

    /**
     * Runs the validation on the model. It uses the Model supplied
     * as the root of the whole model tree.
     */
    public void validate() {
        // rootModel must be set beforehand; otherwise IllegalStateException is thrown and no
        // errors are recorded.
        if (this.rootModel != null) {
            validate(this.rootModel);
        } else {
            throw new IllegalStateException("model not set");
        }

    }

    /**
     * Runs the validation on a part of the model starting from the
     * supplied child node. After completion returns control.
     * @param model the node to start the validation of
     */
    public void validate(Model model) {
        cat.debug("Validating the model " + model + ", " + "class " + model.getClass().getName());
        Model parent = model.getParent();
        cat.debug("Model parent is " + parent + (parent == null ? "" : ", class " + parent.getClass().getName()));

        // The duplicate-name check among direct children runs for every node, including nodes that
        // match none of the branches below.
        validateChildrenNameScope(model);

        // Branches are tested in order and only the first matching type is validated, so a node
        // that is an instance of several listed types is handled by the earliest one. Each branch
        // method ends by validating the node's children, which carries the recursion down the
        // tree.
        if (model instanceof NetworkModel) {
            validateNetwork((NetworkModel)model);
        } else if (model instanceof InternalClassModel) {
            validateInternalClass((InternalClassModel)model);
        } else if (model instanceof ExternalClassModel) {
            validateExternalClass((ExternalClassModel)model);
        } else if (model instanceof PageModel) {
            validatePage((PageModel)model);
        } else if (model instanceof PlaceModel) {
            validatePlace((PlaceModel)model);
        } else if (model instanceof EffectorFieldModel) {
            validateEffectorField((EffectorFieldModel)model);
        } else if (model instanceof SensorFieldModel) {
            validateSensorField((SensorFieldModel)model);
        } else if (model instanceof InterfaceModel) {
            validateInterface((InterfaceModel)model);
        } else if (model instanceof LinkModel) {
            validateLink((LinkModel)model);
        } else if (model instanceof FunctionModel) {
            validateFunction((FunctionModel)model);
        } else if (model instanceof StateFieldModel) {
            validateStateField((StateFieldModel)model);
        } else if (model instanceof SuperplaceModel) {
            validateSuperplace((SuperplaceModel)model);
        } else if (model instanceof PubInPortModel) {
            validatePubInPort((PubInPortModel)model);
        } else if (model instanceof PubOutPortModel) {
            validatePubOutPort((PubOutPortModel)model);
        } else if (model instanceof PrivOutPortModel) {
            validatePrivOutPort((PrivOutPortModel)model);
        } else if (model instanceof PrivInPortModel) {
            validatePrivInPort((PrivInPortModel)model);
        } else {
            // Unmatched nodes are only logged, and their children are not visited.
            cat.debug("No corresponding Model found!!!!");
        }
    }

    /**
     * Validates the children of a certain node. It also calls
     * <code>validate</code> of each node.
     * @param model the parent whose children must be validated
     */
    protected void validateChildren(Model model) {
        // Model.allSelector takes every child, and each child goes back through validate, so the
        // whole subtree below model is covered.
        List children = model.getChildren(Model.allSelector);
        for (int i = 0; i < children.size(); i++) {
            validate((Model)children.get(i));
        }
    }

    /**
     * Name checks shared by every nameable node: forbidden characters, reserved words and the case
     * of the first letter. Each check adds its own error without stopping the others.
     */
    protected void validateNameable(NameableModel model) {
        cat.debug("Validating NameableModel node.");
        validateValidName(model, model.getName());
        validateReservedName(model, model.getName());
        validateStyle(model);
    }

    protected void validateNetwork(NetworkModel model) {
        cat.debug("Validating NetworkModel node.");
        // Looks for a child page whose name equals the validator.rootPage property. props must
        // already be loaded, or this selector throws a NullPointerException.
        Model page = model.getChild(new ModelSelector() {
            public boolean select(Model model) {
                if (model instanceof PageModel &&
                    ((PageModel)model).getName().equals(props.getProperty("validator.rootPage"))) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Without that page, error 5 is attached to the network, but validation still continues
        // with its name and children.
        if (page == null) {
            errors.add(new ValidationError(model, 5));
        }
        validateNameable(model);
        validateChildren(model);
    }

    protected void validateInternalClass(InternalClassModel model) {
        cat.debug("Validating InternalClass node.");
        
        // validate for field models
        List sensors = model.getChildren(new ModelSelector() {
            public boolean select(Model model) {
                if (model instanceof FieldModel) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Compares the field children pairwise by reference. Error 27, naming the repeated object,
        // is added only when the same object appears twice in the list, once for each matching
        // pair.
        for (int i = 0; i < sensors.size()-1; i++) {
            for (int j = i+1; j < sensors.size(); j++) {
                if (sensors.get(i) == sensors.get(j)) {
                    errors.add(new ValidationError(model, 27, sensors.get(i)));
                }
            }
        }

        // validate InternalClass to have child FunctionModels if there are child Sensors/Effectors
        if (model.getChildren(SensorFieldModel.class).size()
            + model.getChildren(EffectorFieldModel.class).size() > 0) {
            // Error 31 is added when the class has at least one sensor or effector field but no
            // function child; a class with only state fields passes.
            if (model.getChildren(FunctionModel.class).isEmpty()) {
                errors.add(new ValidationError(model, 31));
            }
        }

        validateNameable(model);
        validateChildren(model);
    }

    protected void validateExternalClass(ExternalClassModel model) {
        cat.debug("Validating ExternalClass node.");
        // A null external class name and an empty one both give error 6.
        if (model.getExtClass() == null || model.getExtClass().equals("")) {
            errors.add(new ValidationError(model, 6));
        }

        validateNameable(model);
        validateChildren(model);
    }

    protected void validatePage(PageModel model) {
        cat.debug("Validating PageModel node.");
        validateNameable(model);
        validateChildren(model);
    }

    protected void validateSensorField(SensorFieldModel model) {
        cat.debug("Validating SensorFieldModel node.");

        // validate for name characters validity and style

        validateField(model);

        // Scans the functions that are siblings of this sensor. Finding it in any one function's
        // sensor list is enough, and the loop stops at the first hit.
        List funcs = model.getParent().getChildren(FunctionModel.class);
        boolean makeReference = false;
        Iterator i = funcs.iterator();
        while (i.hasNext()) {
            FunctionModel f = (FunctionModel)i.next();
            if (f.getSensors().contains(model)) {
                makeReference = true;
                break;
            }
        }
        // Error 32 marks a sensor that no sibling function refers to.
        if (! makeReference) {
            errors.add(new ValidationError(model, 32));
        }

        validateChildren(model);
    }

    protected void validateEffectorField(EffectorFieldModel model) {
        cat.debug("Validating EffectorFieldModel node.");
        
        // validate for name characters validity and style
        
        validateField(model);
        
        // Same rule as for sensors, but checked against each function's effector list.
        List funcs = model.getParent().getChildren(FunctionModel.class);
        boolean makeReference = false;
        Iterator i = funcs.iterator();
        while (i.hasNext()) {
            FunctionModel f = (FunctionModel)i.next();
            if (f.getEffectors().contains(model)) {
                makeReference = true;
                break;
            }
        }
        if (! makeReference) {
            errors.add(new ValidationError(model, 32));
        }
        
        validateChildren(model);
    }

    protected void validateStateField(StateFieldModel model) {
        cat.debug("Validating StateFieldModel node.");
        validateField(model);
        validateChildren(model);
    }

    /**
     * This method performs the validations specific for FieldModels.
     * @param model the FieldModel to validate
     */
    protected void validateField(FieldModel model) {
        cat.debug("Validating FieldModel node.");
        // A field without a class type gets error 8 and returns early, so its name checks are
        // skipped.
        if (model.getClassType() == null) {
            errors.add(new ValidationError(model, 8));
            return;
        } else {
            // The class type must sit under the same parent as the class that holds this field,
            // that is, the field's grandparent, compared by identity; otherwise error 7 is added.
            if (model.getClassType().getParent() != model.getParent().getParent()) {
                errors.add(new ValidationError(model, 7));
            }
        }
        
        validateNameable(model);
    }

    protected void validatePlace(PlaceModel model) {
        cat.debug("Validating PlaceModel node.");
        // As with fields, a missing class type gives error 13 and returns before the ports, names
        // and children are checked. A class type under a different parent than the place's
        // grandparent gives error 12.
        if (model.getClassType() == null) {
            errors.add(new ValidationError(model, 13));
            return;
        } else {
            if (model.getClassType().getParent() != model.getParent().getParent()) {
                errors.add(new ValidationError(model, 12));
            }
        }
        // Only private ports carry a reference to check here; public ports leave exists false and
        // are skipped.
        List children = model.getChildren(PortModel.class);
        for (int i = 0; i < children.size(); i++) {
            Model ref = null;
            boolean exists = false;
            if (children.get(i) instanceof PrivInPortModel) {
                ref = ((PrivInPortModel)children.get(i)).getPortRef();
                exists = true;
            } else if (children.get(i) instanceof PrivOutPortModel) {
                ref = ((PrivOutPortModel)children.get(i)).getPortRef();
                exists = true;
            }
            // A private port bound to something other than a field gives error 24, and an unbound
            // private port gives error 21. Both are attached to the place, once for each offending
            // port.
            if (ref != null) {
                if (! (ref instanceof FieldModel)) {
                    errors.add(new ValidationError(model, 24));
                }
            } else if (exists) {
                errors.add(new ValidationError(model, 21));
            }
        }
        // Runs before the count check below, so any error 29 for duplicated references is already
        // recorded when that check looks for it.
        validatePortHolder(model);
        validateChildren(model);

        // check the ports
        if (model.getClassType() != null) {
            // The place needs one private port for each sensor and effector field of its class.
            // For example, a class with two sensors and one effector requires three; a place with
            // two private ports gets error 30, unless error 29 is already recorded for it, in
            // which case the counts are not compared.
            int numReqPorts = model.getClassType().getChildren(new ByClassSelector(SensorFieldModel.class, 
                    EffectorFieldModel.class)).size();
            int numPorts = model.getChildren(PrivatePort.class).size();
            if (! containsError(model, 29) && numPorts != numReqPorts) {
                errors.add(new ValidationError(model, 30));
            }
        }
    }

    protected void validatePortHolder(PortHolderModel model) {
        cat.debug("Validating PortHolderModel node.");
        List children = model.getChildren(PortModel.class);
        Iterator i = children.iterator();
        while (i.hasNext()) {
        	PortModel pm = (PortModel)i.next();
            // Error 20 is added once for each port that has no link, attached to the holder.
            if (pm.getLink() == null) {
                errors.add(new ValidationError(model, 20));
            }
            if (pm instanceof PrivatePort) {
                PrivatePort pp = (PrivatePort)pm;
                // A private port's reference must be used by exactly one private port of this
                // holder. If two ports are bound to the same field, countPortRefs returns 2 and
                // error 29 is added, at most once per holder because of containsError. Ports with
                // a null reference are not checked.
                if (pp.getPortRef() != null && ! containsError(model, 29)
                    && countPortRefs(children, pp.getPortRef()) != 1) {
                    errors.add(new ValidationError(model, 29));
                }
            }
        }
        validateNameable(model);
    }

    /**
     * Counts the private ports in the list whose reference is the same object as portRef; other
     * port kinds are skipped.
     */
    private int countPortRefs(List ports, Object portRef) {
        int count = 0;
        Iterator i = ports.iterator();
        while (i.hasNext()) {
            PortModel p = (PortModel)i.next();
            if (p instanceof PrivatePort) {
                PrivatePort pp = (PrivatePort)p;
                if (pp.getPortRef() == portRef) {
                    count++;
                }
            }
        }
        return count;
    }

    protected void validateSuperplace(SuperplaceModel model) {
        cat.debug("Validating SuperplaceModel node.");
        
        // Selects every port child, both public and private.
        List ports = model.getChildren(new ModelSelector() {
            public boolean select(Model model) {
                if (model instanceof PortModel) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // A missing page type gives error 17 and skips the port-binding checks. Unlike places, the
        // superplace's remaining checks and its children still run.
        if (model.getPageType() == null) {
            errors.add(new ValidationError(model, 17));
        } else {
            PageModel page = model.getPageType();
            // The page type must have the same parent as the superplace's grandparent, compared by
            // identity; otherwise error 16 is added.
            if (model.getPageType().getParent() != model.getParent().getParent()) {
                errors.add(new ValidationError(model, 16));
            }
            for (int i = 0; i < ports.size(); i++) {
                // Each private port must be bound to an interface on the superplace's own page
                // type, and a reference on another page gives error 23. The cast throws
                // ClassCastException when the reference is not an interface, and that becomes
                // error 24 with a fixed message. A null reference is accepted here.
                try {
                    InterfaceModel interf = null;
                    if (ports.get(i) instanceof PrivInPortModel) {
                        interf = (InterfaceModel)((PrivInPortModel)ports.get(i)).getPortRef();
                    } else if (ports.get(i) instanceof PrivOutPortModel) {
                        interf = (InterfaceModel)((PrivOutPortModel)ports.get(i)).getPortRef();
                    }
                    if (interf != null && interf.getParent() != page) {
                    	errors.add(new ValidationError(model, 23));
                    }
                } catch (ClassCastException e) {
                    errors.add(new ValidationError(model, 24, "Port on a superplace not bound to an interface."));
                }
            }
        }
        // Superplaces take only private ports, so every public port child adds error 26.
        for (int i = 0; i < ports.size(); i++) {
            if (ports.get(i) instanceof PublicPort) {
                errors.add(new ValidationError(model, 26));
            }
        }
        validatePortHolder(model);
        validateChildren(model);
    }

    protected void validateLink(LinkModel model) {
        cat.debug("Validating LinkModel node.");
        cat.debug("Parent node: " + model.getParent());
        
        // Links have no checks of their own beyond the shared name rules.
        validateNameable(model);
        
        // Calls validateChildren which will call the validation method
        // that belongs to the class of each of its children
        validateChildren(model);
    }

    protected void validateInterface(InterfaceModel model) {
        cat.debug("Validating InterfaceModel node.");
        // The parent is cast to NameableModel, so an interface must sit under a nameable node. An
        // interface placed directly on the page named by validator.rootPage gets error 28.
        if (((NameableModel)model.getParent()).getName().equals(props.getProperty("validator.rootPage"))) {
            errors.add(new ValidationError(model, 28));
        }
        // The class type rules mirror those for fields and places: null gives error 15, and a
        // class type under a different parent than the interface's grandparent gives error 14.
        // Unlike those two cases, checking continues afterwards.
        if (model.getClassType() == null) {
            errors.add(new ValidationError(model, 15));
        } else {
            if (model.getClassType().getParent() != model.getParent().getParent()) {
                errors.add(new ValidationError(model, 14));
            }
        }

        // Interfaces take only public ports, so each private port child adds error 25.
        List children = model.getChildren(Model.allSelector);
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof PrivatePort) {
                errors.add(new ValidationError(model, 25));
            }
        }

        validatePortHolder(model);
        validateChildren(model);
    }

    protected void validateFunction(FunctionModel model) {
        cat.debug("Validating FunctionModel node.");
        List children = model.getChildren(Model.allSelector);

        // Every field child must share one class type. The first field's type becomes the
        // reference, and the scan restarts at that field, which compares equal to itself. For
        // children [field of T, link, field of U], the third child differs, so error 9 is added
        // once and the loop stops. With no field children, i equals the size and the second loop
        // never runs.
        if (children.size() > 0) {
            // validate for same classtype in field children
            ClassModel common = null;
            int i;
            for (i = 0; i < children.size(); i++) {
                if (children.get(i) instanceof FieldModel) {
                    common = ((FieldModel)children.get(i)).getClassType();
                    break;
                } 
            }
            for (; i < children.size(); i++) {
                if (children.get(i) instanceof FieldModel && common != ((FieldModel)children.get(i)).getClassType()) {
                    errors.add(new ValidationError(model, 9));
                    break;
                }
            }
        }

        // validate for nameable
        validateNameable(model);
        validateChildren(model);
    }

    protected void validatePubInPort(PubInPortModel model) {
        cat.debug("Validating PubInPortModel node.");
        // All four port kinds share validatePort; the rules specific to public or private ports
        // are checked from their holders instead.
        validatePort(model);
        validateChildren(model);
    }

    protected void validatePubOutPort(PubOutPortModel model) {
        cat.debug("Validating PubOutPortModel node.");
        validatePort(model);
        validateChildren(model);
    }

    protected void validatePrivInPort(PrivInPortModel model) {
        cat.debug("Validating PrivInPortModel node.");
        validatePort(model);
        validateChildren(model);
    }

    protected void validatePrivOutPort(PrivOutPortModel model) {
        cat.debug("Validating PrivOutPortModel node.");
        validatePort(model);
        validateChildren(model);
    }

    protected void validatePort(PortModel model) {
        cat.debug("Validating PortModel node.");
        // A port must be a direct child of a port holder; otherwise error 22 is added, and the
        // usual name checks follow.
        if (! (model.getParent() instanceof PortHolderModel)) {
            errors.add(new ValidationError(model, 22));
        }

        validateNameable(model);

    }

    /**
     * Makes sure the given name does not contain any illegal chars.
     * Otherwise an error is created and stored in this.errors.
     */
    protected void validateValidName(Model model, String name) {
        cat.debug("Validating a name for invalid chars: " + name);
        // match finds a forbidden character anywhere in the name, and getParen(0) is the whole
        // match, the first forbidden character found, which is passed with error 2. Only one error
        // is added per name, however many forbidden characters it holds. loadInvalidCharacters
        // must have run first.
        if (invalidCharsRE.match(name)) { // check if we have a character to fix
            errors.add(new ValidationError(model, 2, invalidCharsRE.getParen(0)));
        }
    }

    protected void validateStyle(NameableModel model) {
        cat.debug("Validating a name for style: " + model.getName());
        // Classes, networks and pages must start with an upper-case letter, and every other
        // nameable node must not. Because validateFirstCharLower only tests isUpperCase, a name
        // starting with a digit or underscore counts as lower case: it passes for a field but
        // fails for a class. Both cases use error 1.
        if (model instanceof ClassModel || model instanceof NetworkModel
           || model instanceof PageModel) {
            if (validateFirstCharLower(model.getName())) {
                errors.add(new ValidationError(model, 1));
            }
        } else {
            if (! validateFirstCharLower(model.getName())) {
                errors.add(new ValidationError(model, 1));
            }
        }
    }

    /**
     * Makes sure if the given string is not in one the reserved strings.
     * If there is, an error is made and put in <code>errors</code>.
     */

    protected void validateReservedName(Model model, String name) {
        cat.debug("Validating a name for reserved words: " + name);
        // Compares exactly and case-sensitively against each loaded word, so a word listed twice
        // in the file adds error 3 twice. reserved must be loaded first, or this throws a
        // NullPointerException.
        for (int i = 0; i < this.reserved.length; i++) {
            if (reserved[i].equals(name)) {
                errors.add(new ValidationError(model, 3, reserved[i]));
            }
        }
    }

    /**
     * Validates if the first character in a string is lowercase.
     * @param name the string to validate
     * @return     true if conditions are satisfied
     */
    protected boolean validateFirstCharLower(String name) {
        // Reads the first character, so an empty name throws StringIndexOutOfBoundsException.
        if (Character.isUpperCase(name.charAt(0))) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Validates if the names of the children nodes of a parent are
     * not the same
     * @param model the parent of the nodes to be validated
     */
    protected void validateChildrenNameScope(Model model) {
        List children = model.getChildren(new ModelSelector() {
                                              public boolean select(Model model) {
                                                  if (model instanceof NameableModel) {
                                                      return true;
                                                  } else {
                                                      return false;
                                                  }
                                              }
                                          }
                                         );
        // Compares every pair of nameable children and attaches error 4 with the shared name to
        // the parent. Three children named "x" form the pairs (0,1), (0,2) and (1,2), so three
        // errors are added.
        if (children != null) {
            for (int i = 0; i < children.size()-1; i++) {
                String name = ((NameableModel)children.get(i)).getName();
                for (int j = i+1; j < children.size(); j++) {
                    if (name.equals(((NameableModel)children.get(j)).getName())) {
                        errors.add(new ValidationError(model, 4, name));
                    }
                }
            }
        }
    }

    /**
     * Returns a string representation of the errors.
     * @return string containing message texts for reported errors
     */
    public String getErrorsAsString() {
        // Appends each error's toString followed by a newline; an empty list gives an empty
        // string.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < this.errors.size(); i++) {
            result.append(this.errors.get(i).toString());
            result.append("\n");
        }
        return result.toString();
    }

    /**
     * Clears the list of errors in memory.
     */
    public void resetErrors() {
        // A new list is assigned rather than the old one cleared, so a list obtained earlier from
        // getErrors keeps its contents.
        this.errors = new ArrayList();
    }

    /**
     * Returns a list of ValidationError instances containing the errors that
     * occurred the last time validate() was called.
     * @return  a list with ValidationError instances
     */
    public List getErrors() {
        // Returns the live list, so later validation runs keep adding to what the caller holds
        // until resetErrors is called.
        return this.errors;
    }
}
