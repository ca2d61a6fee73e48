package ontool.app.modelview;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.Beans;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ontool.app.App;
import ontool.model.Model;
import ontool.model.ModelEvent;
import ontool.model.ModelObserver;

import org.apache.log4j.Category;

/**
 * Base for model editors; subclasses add rows in init, and get() picks the sheet class per model
 * class.
 */
public abstract class ModelPropertySheet extends JPanel implements Observer, ModelObserver
{
    protected static App app = App.getInstance();
    protected Category cat = Category.getInstance( this.getClass().getName() );

    private Model model;
    private GridBagLayout gbl = new GridBagLayout();
    private GridBagConstraints gbc = new GridBagConstraints();
    private int propertyCount = 0;

    /**
     * Maps a model class name to a property sheet class name; loaded once per class loader.
     */
    private static Properties props = new Properties();
    private static Category _cat = Category.getInstance(ModelPropertySheet.class);

    static {
	// If loading fails the map stays empty and get() returns null for every model.
	try (InputStream in = ModelPropertySheet.class.getResourceAsStream("/property_sheets.properties")) {
	    props.load( in );
	}
	catch (Exception ie) {
	    _cat.error("Could not load properties", ie);
	}
    }

    protected ModelPropertySheet()
    {
	/* Use the GridBagLayout layout manager.
	 */
	setLayout( gbl );
    }

    /**
     * Sets the model that should be associated with this property
     * sheet.
     */
    public void setModel(Model model) { this.model = model; }

    /**
     * Initializes property sheet components.
     */
    public abstract void init();

    /**
     * Cleans up property sheet sources after it has been used.
     */
    public void clean() {}

    /**
     * Refreshes the materials on the property sheets with the values
     * from the registered model.
     */
    public abstract void refresh();

    /**
     * Updates the values of the properties in the target model.
     */
    public abstract void apply();

    /**
     * Adds a property field "property name" / component, this method
     * just takes any component, not just a textbox.
     */
    protected void addProperty(String propName, JComponent jc)
    {
	// Each property takes the next row: label in column 0 with no weight, component in column 1
	// taking all extra width.
	gbc.gridy = propertyCount++;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.ipadx = 4;
	gbc.ipady = 4;
	gbc.anchor = GridBagConstraints.NORTH;

	JLabel l = new JLabel( propName );
	gbc.gridx = 0;
	gbc.weightx = 0.0d;
	gbc.weighty = 0.0d;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbl.setConstraints( l, gbc );
	add( l );
	gbc.gridx = 1;
	gbc.weightx = 1.0d;
	gbc.weighty = 0.0d;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbl.setConstraints( jc, gbc );
	add( jc );
    }

    /**
     * Adds a filler panel that takes up the remaining space below the
     * properties.
     */
    private void closeProperty()
    {
	// The filler spans both columns with vertical weight 1, keeping the rows at the top; it must
	// come after all rows.
	gbc.gridy = propertyCount++;
	gbc.gridwidth = 2;
	gbc.gridheight = 1;
	gbc.ipadx = 0;
	gbc.ipady = 0;
	gbc.anchor = GridBagConstraints.NORTH;

	JPanel dummy = new JPanel();
	gbc.gridx = 0;
	gbc.weightx = 1.0d;
	gbc.weighty = 1.0d;
	gbc.fill = GridBagConstraints.BOTH;
	gbl.setConstraints( dummy, gbc );
	add( dummy );
    }


    /** Disposes the property sheet when the application is about to
     * exit. */
    public void update(Observable o, Object arg)
    {
	if (arg.equals( "APP_TO_EXIT" )) {
	    dispose();
	}
    }

    public void update(ModelEvent me)
    {
	if (me.isType( "BEING_DESTROYED" )) {
	    dispose();
	}
    }

    public void dispose()
    {
	model.deleteObserver( this );
    }

    public Model getModel() { return model; }

    /**
     *  Given a model, use the properties to determine which
     *  property sheet best suits it and run it.
     */
    public static ModelPropertySheet get(Model m)
    {
	// Looked up by the exact runtime class name, so a subclass needs its own entry.
	String pn = props.getProperty( m.getClass().getName() );
	if (pn == null) {
	    return null;
	}

	// Order matters: the model is set before init reads it, the filler follows init's rows, and
	// refresh fills the values.
	try {
	    ModelPropertySheet ps =
		(ModelPropertySheet) Beans.instantiate( ModelPropertySheet.class.getClassLoader(), pn);
	    ps.setModel( m );
	    ps.init();
	    ps.closeProperty();
	    ps.refresh();
	    _cat.debug("created property sheet for "+m);
	    return ps;
	}
	catch (Exception e) {
	    _cat.error("Could not create property sheet", e);
	    return null;
	}
    }
}
