package ontool.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The root of the model tree. Every received event refreshes lastModification.
 */
public class NetworkModel extends NameableModel implements InitCleanSupport {

    public static final String SET_AUTHOR = "SET_AUTHOR";

    public static final String ADDED_IMPORT = "ADDED_IMPORT";

    public static final String REMOVED_IMPORT = "REMOVED_IMPORT";

    public static final String SET_IMPORTS = "SET_IMPORTS";

    public static final String SET_LAST_MODIFICATION = "SET_LAST_MODIFICATION";

    private String author;

    private String initImpl;

    private String cleanImpl;

    private List imports;

    private Date lastModification;

    private String version;

    private boolean validated;

    public NetworkModel(String name) {

        // There is no parent, and the null parent selector becomes noneSelector, so a network can
        // never be attached under another model. Only ClassModel and PageModel children are
        // accepted, and class children sort before pages.
        super(null, null, new ByClassSelector(ClassModel.class, PageModel.class), name, new Class[] { ClassModel.class, PageModel.class });

        // Defaults to the login name of the JVM's user.
        this.author = System.getProperty("user.name");

        this.imports = new ArrayList();

        this.lastModification = new Date();

        this.initImpl = "//Define the network initialization code here\n\n"
                + "// Set the amount of credit given to each agent at each iteration\n" + "setInitialBalance(1.0);";

        this.cleanImpl = "// Put the clean-up code here";
    }

    /**
     * Set author name.
     * 
     * @param author
     *            text format.
     */
    public void setAuthor(String author) {
        this.author = author;
        notifyEvent(new ModelEvent(this, SET_AUTHOR, this.author));
    }

    /**
     * Returns the author name.
     * 
     * @return text format.
     */
    public String getAuthor() {
        return author;
    }

    /**
     * Sets the native initialization implementation block for use in the model.
     * 
     * @param initImpl
     *            the initialization code.
     */
    public void setInitImpl(String initImpl) {
        this.initImpl = initImpl;
        // Uses a literal event type, with no constant defined for it.
        notifyEvent(new ModelEvent(this, "SET_INITIMPL", this.initImpl));
    }

    /**
     * Returns the network's initialization body manually inserted as native
     * code.
     * 
     * @return the initialization code.
     */
    public String getInitImpl() {
        return this.initImpl;
    }

    /**
     * Sets the clean network code for use in the model.
     * 
     * @param cleanImpl
     *            he native clean-up code.
     */
    public void setCleanImpl(String cleanImpl) {
        this.cleanImpl = cleanImpl;
        notifyEvent(new ModelEvent(this, "SET_CLEANIMPL", this.cleanImpl));
    }

    /**
     * Returns the native clean-up code for this network.
     * 
     * @return the clean-up code.
     */
    public String getCleanImpl() {
        return this.cleanImpl;
    }

    /**
     * Add a import to the list.
     * 
     * @param imp
     *            package/class -> text format.
     */
    public void addImport(String imp) {
        // Duplicates are allowed.
        imports.add(imp);
        notifyEvent(new ModelEvent(this, ADDED_IMPORT, imp));
    }

    /**
     * Removes a import from list.
     * 
     * @param imp
     *            package/class -> text format.
     */
    public void removeImport(String imp) {
        // Sends REMOVED_IMPORT even if the import was not in the list.
        imports.remove(imp);
        notifyEvent(new ModelEvent(this, REMOVED_IMPORT, imp));
    }

    /**
     * Returns the list of imports.
     * 
     * @return the list of imports
     */
    public List getImports() {
        // Returns the live list, so changes made through it send no event.
        return imports;
    }

    /**
     * Set imports.
     * 
     * @param imports
     *            strings in text format.
     */
    public void setImports(List imports) {
        // Keeps the given list itself; later addImport calls modify that list.
        this.imports = imports;
        notifyEvent(new ModelEvent(this, SET_IMPORTS, imports));
    }

    /**
     * Returns the last modification.
     * 
     * @return the last modification.
     */
    public Date getLastModification() {
        return lastModification;
    }

    /**
     * Set the last modification.
     * 
     * @param d
     *            a date.
     */
    public void setLastModification(Date d) {
        lastModification = d;
        notifyEvent(new ModelEvent(this, SET_LAST_MODIFICATION, lastModification));
    }

    /**
     * This method updates the date of last modification. It is called
     * automatically.
     */
    public void update(ModelEvent event) {
        // Unlike Model.update, every event counts, whatever its source. The event data is the new
        // date, not the source.
        lastModification = new Date();
        notifyEvent(new ModelEvent(this, CHANGED_CHILD_STATE, lastModification));
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        // Sends no event, so neither the compiled flag nor lastModification changes.
        this.version = version;
    }

    /**
     * @return Returns the validated.
     */
    public boolean isValidated() {
        return validated;
    }

    /**
     * @param validated
     *            The validated to set.
     */
    public void setValidated(boolean validated) {
        // Sends no event, like setVersion.
        this.validated = validated;
    }
}
