/*
 * Holds the designer's single application object: it loads user preferences on top of bundled
 * defaults, keeps the editor, code-generation and file options, and owns the current network model
 * and the file it came from. Swing components register through the set methods, and most changes
 * are broadcast through java.util.Observable as string events such as SET_NETWORK or
 * SET_EDITOR_PROPERTY; the main frame and the model browser subscribe when they are set. The
 * object also observes the current network, marks it unvalidated on every change from it and
 * refreshes the window title. Loading, saving and compiling a network, printing, the recent-files
 * list and the classpath given to the code generator all pass through it. main sets up plug-ins
 * and the look and feel, then creates the instance, which configures logging and reads the
 * preferences.
 */
package ontool.app;

import java.awt.Color;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ontool.app.debugger.DebuggerFrame;
import ontool.app.designer.MainFrame;
import ontool.app.designer.ModelBrowser;
import ontool.app.designer.MultiDrawArea;
import ontool.app.designer.PropertySheetTab;
import ontool.model.Model;
import ontool.model.ModelEvent;
import ontool.model.ModelObserver;
import ontool.model.NameableModel;
import ontool.model.NetworkModel;
import ontool.model.codegen.CodeGenerator;
import ontool.model.codegen.CodeGeneratorException;
import ontool.model.codegen.CodeGeneratorFactory;
import ontool.model.xml.ModelBuilder;
import ontool.model.xml.XMLModelWriter;
import ontool.util.StringUtil;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;

import shapetool.DrawArea;

import meldenor.plugin.PluginException;
import meldenor.plugin.PluginManager;

/**
 * Only one instance is expected: the constructor is private and stores itself in instance, and
 * getInstance creates it on first use.
 */
public class App extends Observable implements ModelObserver
{
  //-----------------------------------
  // O P T I O N S
  //-----------------------------------
  private String meldenorHome;
  private String profile;
  private int gridSize = 10;
  private int snapToGridSize = 10;
  private boolean showGrid = true;
  private boolean pageMarginsVisible = true;
  private boolean showHighlighting = true;
  private boolean snapToGrid = true;
  private boolean antialiasing = true;
  private Color bgColor = new Color(255,255,255);
  private Color gridColor = new Color(240,240,240);
  
  private File currentDirectory;

  private String workDir;
  
  private boolean forceExtension = true;
  
  private File networkFile = null;
  /**
   * Absolute paths of recently opened or saved networks, newest first, capped at maxRecentFiles by
   * setNetworkFile and written back as last.file.1 to last.file.N by saveConfig.
   */
  private List lastFiles  = new ArrayList();
  private int maxRecentFiles;

  private MainFrame mainFrame = null;
  private PropertySheetTab propertySheet = null;
  private MultiDrawArea multiDrawArea = null;
  private ModelBrowser browser = null;
  private JLabel statusLabel = null;

  /**
   * Assigned in the constructor right after logging is configured, so static code such as main
   * logs through it only after getInstance has run.
   */
  private static Category cat;
  
  private String classpath;
  
  private AppProperties props;
  private String configFile;

  private boolean saveConfigOnExit = true;

  private boolean autoClean = true;
  private boolean saveOnCompile = false;

  private NetworkModel network = null;
  /**
   * While true, the option setters still update their fields and fire events but skip writing into
   * props; loadConfig sets it so values just read from props are not written back.
   */
  private boolean disablePropertyChangeListeners = false;
  
  private CodeGenerator lastCodeGenerator;
  private Model selectedModel = null;
  
  private HelpProvider hp;
  
  public static final String GENERAL_EVENT = "GENERAL_EVENT";
  public static final String APP_TO_EXIT = "APP_TO_EXIT";
  public static final String SET_EDITOR_PROPERTY = "SET_VISUAL_PROPERTY";
  public static final String SET_MAIN_FRAME = "SET_MAIN_FRAME";
  public static final String SET_PROPERTY_SHEET = "SET_PROPERTY_SHEET";
  
  public static final String SETTING_NETWORK = "SETTING_NETWORK";
  public static final String SET_NETWORK = "SET_NETWORK";
  
  public static final String SET_MDA = "SET_MDA";
  public static final String SET_STATUS_LABEL = "SET_STATUS_LABEL";
  public static final String SET_BROWSER = "SET_BROWSER";
  public static final String MODEL_MODIFIED = "MODEL_MODIFIED";

  public static final String SET_FILE = "SET_FILE";
  public static final String SET_WORK_DIR = "SET_WORK_DIR";
  public static final String SET_CLASSPATH = "SET_CLASSPATH";
  public static final String SET_AUTOCLEAN = "SET_AUTOCLEAN";
  public static final String SET_AUTO_SAVE = "SET_AUTO_SAVE";

  public static final String SET_PRINT_CONFIG = "SET_PRINT_CONFIG";


  /** Tells if a new model is selected in the main browser. */
  public static final String SET_SELECTED_MODEL = "SET_SELECTED_MODEL";
  
  //-----------------------------------
  // V A R I A B L E S
  //-----------------------------------
  private String version = "NO RELEASE INFO";
  private String build = "NO BUILD INFO";

  private static App instance;

  //-----------------------------------
  // C O N S T A N T S  
  //-----------------------------------
  public static final String DEV_PROFILE = "dev";
  public static final String PROD_PROFILE = "prod";
  public static final String DEFAULT_CONFIG_FILE = "/meldenor.properties";
  public static final Color INFO = Color.black;
  public static final Color WARN = Color.orange;
  public static final Color ERROR = Color.red;
  
  //-----------------------------------
  // Singleton access
  //-----------------------------------
  public static App getInstance()
  {
    // The profile system property is passed as is; when it is unset the constructor falls back to
    // the dev profile.
    if (instance == null)
    {
      new App(System.getProperty("profile"));
    }
    
    return instance;
  }
  
  public String getProfile()
  {
    return profile;
  }

  private App(String profile)
  {
    if (profile == null)
    {
      this.profile = DEV_PROFILE;
    }
    else
    {
      this.profile = profile;
    }
    
    configLogger(this.profile);
    
    cat = Category.getInstance(App.class);
    cat.info("Application starting");
    
    // Published before loadConfig so that code reached during loading which calls getInstance gets
    // this object instead of constructing a second one.
    instance = this;

    /**
     * Loads the preferences file.
     */
    try
    {
      loadConfig();
    }
    catch (Exception e)
    {
      // Only exceptions escaping loadConfig land here, and the field initializers stay in force; a
      // missing defaults resource never reaches this point because loadConfig exits the process
      // itself.
      cat.warn("error loading preferences; using default settings");
    }
    
    /**
     * Initializes the class path.
     */
    resetClasspath();

    pageLayout = new PageLayout();
    pageFormat = pageLayout.getPageFormat();

    meldenorHome = System.getProperty("meldenor.home");
    // Falls back to the working directory when meldenor.home is unset.
    if (meldenorHome == null)
    {
			cat.warn("could not determine meldenor home (reverting to current dir)");
			meldenorHome = System.getProperty("user.dir");
    } 
  }

  //------------------------------------
  // Option Setting Methods
  //------------------------------------
  
  public void setClasspath(String cp)
  {
    classpath = cp;
    fireEvent(SET_CLASSPATH);
  }
  
  public void setAutoClean(boolean s)
  {
    autoClean = s;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("codegen.autoclean", s);
    }
    fireEvent(SET_AUTOCLEAN);
  }

  public void setSaveOnCompile(boolean s)
  {
    saveOnCompile  = s;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("codegen.autosave", s);
    }
    fireEvent(SET_AUTO_SAVE);
  }

  /**
   * Unlike the other option setters this one fires no event; the value matters only when exit
   * decides whether to save.
   */
  public void setSaveConfigOnExit(boolean s)
  {
    saveConfigOnExit = s;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("config.save.onExit", s);
    }
  }

  public void setWorkDir(String f)
  {
    String _workDir = StringUtil.normalize(f);
    if (_workDir == null)
    {
      // A null from normalize falls back to <user.home>/meldenor/work, e.g. /home/u/meldenor/work.
      _workDir = System.getProperty("user.home")+
                 File.separator+
                 "meldenor"+
                 File.separator+
                 "work";
    }
    
    // An unchanged directory returns early, so neither the property nor SET_WORK_DIR is written or
    // fired again.
    if (StringUtil.normEquals(_workDir, workDir))
    {
      // nothing to do! workDir has same value of f!
      return;
    }
    else
    {
      // New DIR!
      workDir = _workDir;
      
      if (!disablePropertyChangeListeners)
      {
        props.setProperty("work.dir", workDir);
      }
      fireEvent(SET_WORK_DIR);
    }
  }

  /**
   * Like the other editor setters, stores the value, mirrors it into props under its own key
   * unless loading is in progress, and fires SET_EDITOR_PROPERTY so observers can pick it up.
   */
  public void setGridSize(int n)
  {
    gridSize = n;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("editor.grid.size", n); 
    }
    fireEvent(SET_EDITOR_PROPERTY);
  }

  public void setSnapToGridSize(int n)
  {
    snapToGridSize = n;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("editor.grid.snap.size", n);
    }
    fireEvent(SET_EDITOR_PROPERTY);
  }

  public void setShowGrid(boolean s)
  {
    showGrid = s;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("editor.grid.show", s);
    }
    fireEvent(SET_EDITOR_PROPERTY);
  }
  
  public void setSnapToGrid(boolean s)
  {
    snapToGrid = s;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("editor.grid.snap", s);
    }
    fireEvent(SET_EDITOR_PROPERTY);
  }

  public void setShowHighlighting(boolean s)
  {
    showHighlighting = s;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("editor.showHighlighting", s);
    }
    fireEvent(SET_EDITOR_PROPERTY);
  }

  public void setAntialiasing(boolean s)
  {
    antialiasing = s;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("editor.antialiasing", s);
    }
    fireEvent(SET_EDITOR_PROPERTY);
  }
  
  public void setPageMarginsVisible(boolean s)
  {
    pageMarginsVisible = s;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("editor.showPageLimits", s);
    }
    fireEvent(SET_EDITOR_PROPERTY);
  }
  
  public void setBackgroundColor(Color c)
  {
    bgColor = c;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("editor.bgcolor", c);
    }
    fireEvent(SET_EDITOR_PROPERTY);
  }

  public void setGridColor(Color c)
  {
    gridColor = c;
    if (!disablePropertyChangeListeners)
    {
      props.setProperty("editor.grid.color", c);
    }
    fireEvent(SET_EDITOR_PROPERTY);
  }
  
  public void setMainFrame(MainFrame mainFrame)
  {
    this.mainFrame = mainFrame;
    fireEvent(SET_MAIN_FRAME);

    // Registered after the event is fired, so the frame does not receive its own SET_MAIN_FRAME
    // notification; setBrowser follows the same order.
    addObserver(mainFrame);
  }

  public void setPropertySheet(PropertySheetTab pst)
  {
    propertySheet = pst;
    fireEvent(SET_PROPERTY_SHEET);
  }

  /**
   * Replaces the current network, destroying the previous one.
   */
  public void setNetwork(NetworkModel network)
  {
    if (this.network != null) 
    {
      this.network.deleteObserver(this);
      this.network.destroy();
    }
    // Observers get SETTING_NETWORK after the old network has been detached and destroyed but
    // before the new one is installed.
    fireEvent(SETTING_NETWORK);
    
    // Clearing the file resets the classpath and refreshes the title; a network installed here
    // stays unsaved until loadNetwork or saveNetwork assigns a file.
    setNetworkFile(null);
    this.network = network;

    if (this.network != null) 
    {
      this.network.addObserver(this);
    }
    
    // updateBrowser and updateTitle dereference browser and mainFrame, so both must be set before
    // a non-null network is installed; mainFrame is needed even for null, since setNetworkFile
    // also updates the title.
    updateBrowser();
    updateTitle();
    fireEvent(SET_NETWORK);
    setSelectedModel(null);
  }
  
	public void setMultiDrawArea(MultiDrawArea multiDrawArea)
	{
		this.multiDrawArea = multiDrawArea;
		fireEvent(SET_MDA);
	}
	
	public void setStatusLabel(JLabel statusLabel)
	{
		this.statusLabel = statusLabel;
		fireEvent(SET_STATUS_LABEL);
	}
	
	public void setBrowser(ModelBrowser browser)
	{
	  this.browser = browser;
	  updateBrowser();
	  fireEvent(SET_BROWSER);
	  
	  addObserver(browser);
	}
	
	public void setHelpProvider(HelpProvider h)
	{
	  hp = h;
	}

  public void setSelectedModel(Model model)
  {
    selectedModel = model;
    fireEvent(SET_SELECTED_MODEL);
  }

	//-----------------------------------
  // INDUCERS
	//-----------------------------------

	public String getClasspath()
	{
		return classpath;
	}

  public AppProperties getProperties()
  {
    return props;
  }

	public boolean isAutoClean()
	{
		return autoClean;
	}

	public boolean isSaveOnCompile()
	{
    return saveOnCompile;
	}

	public String getCurrentDirectory()
	{
		// With no file yet the process working directory is used; otherwise the folder holding the
		// network file, e.g. /home/u/nets for /home/u/nets/a.xsn.
		if (networkFile == null)
		{
		  return System.getProperty("user.dir");
		}
		else
		{
			return networkFile.getParent();
		}
	}

	public List getRecentFiles()
	{
		return lastFiles;
	}

  public File getNetworkFile()
  {
    return networkFile;
  }

	public String getWorkDir()
	{
		return workDir;
	}

  public int getGridSize()
  {
    return gridSize;
  }

  public boolean isShowGrid()
  {
    return showGrid;
  }

  public boolean isSnapToGrid()
  {
    return snapToGrid;
  }

  public int getSnapToGridSize()
  {
    return snapToGridSize;
  }
  
  public boolean isSaveConfigOnExit()
  {
    return saveConfigOnExit;
  }


  public boolean isPageMarginsVisible()
  {
    return pageMarginsVisible;
  }

  public boolean isShowHighlighting()
  {
    return showHighlighting;
  }

  public boolean isAntialiasing()
  {
    return antialiasing;
  }

	public Color getBackgroundColor()
	{
		return bgColor;
	}

  public Color getGridColor()
  {
    return gridColor;
  }
  
	public MainFrame getMainFrame()
	{
		return mainFrame;
	}
	
	public HelpProvider getHelpProvider()
	{
	  // Without an installed provider a new one is built from help.main.helpSet on every call; it
	  // is not cached in hp.
	  if (hp == null)
	  {
	    return new HelpProvider(props.getProperty("help.main.helpSet"));
	  }
	  return hp;
	}

	public PropertySheetTab getPropertySheet()
	{
		return propertySheet;
	}
	
	public JLabel getStatusLabel()
	{
	  return statusLabel;
	}
	
	public NetworkModel getNetwork() 
	{
		return network;
	}
	
	public MultiDrawArea getMultiDrawArea()
	{
		return multiDrawArea;
	}
	
	public DrawArea getDrawArea()
	{
	  return multiDrawArea.getDrawArea();
	}
	
	public ModelBrowser getBrowser()
	{
	  return browser;
	}
	
	public CodeGenerator getLastCodeGenerator()
	{
	  return lastCodeGenerator;
	}
	
	public Model getSelectedModel() 
	{
    return selectedModel;
  }
	
	//-----------------------------------
	//  C O N F I G    M E T H O D S
	//-----------------------------------
	
	/**
	 * Loads the preferences file.
	 */
 public void loadConfig() throws IOException

	{
	  // First I load default properties (as if they were saved)
	  
	  Properties defProps = new Properties();
	  
	  try
	  {
	    // The bundled defaults are required: if they cannot be read the application exits with
	    // status 1, and exit skips saving the config because the code is not 0.
	    defProps.load(getClass().getResourceAsStream(DEFAULT_CONFIG_FILE));
	  } 
	  catch (IOException ie)
	  {
	    cat.error("could not load default properties file", ie);
	    System.err.println("Could not load default config. Aborting now.");
	    exit(1);
	  }

		// The user file sits directly in the home directory, e.g. /home/u/meldenor.properties.
		configFile = System.getProperty("user.home") + File.separator + "meldenor.properties";


	  props = new AppProperties(defProps);

    File f = new File(configFile);
    // A missing or unreadable user file is not an error; props then holds only what it was built
    // from.
    if (f.exists() && f.canRead())
    {
  		cat.info("loading user settings from "+f);
      try (FileInputStream in = new FileInputStream(configFile))
      {
        props.load(in);
      }
    }
    else
    {
      cat.warn("could not find user preferences; using default settings");
    }
    
	  version = props.getProperty("release.tag");
    build = props.getProperty("release.build");

    String fileVersion = StringUtil.normalize(props.getProperty("version"));
    
    // The user file must carry the same version string as release.tag, e.g. a file stamped 1.0
    // read by a 1.1 release is cleared; saveConfig stamps the current version so the next start
    // passes.
    if (fileVersion==null || !fileVersion.equals(version))
    {
      cat.warn("Config file version is "+(fileVersion==null?"UNKNOWN":fileVersion));
      cat.warn("reverting to default properties!");
      props.clear(); // discards any loaded properties
    }
	  
	  // Every setter below then only assigns its field and fires its event, so reading the options
	  // does not rewrite the properties they came from.
	  disablePropertyChangeListeners = true; // ignore changes!
	  
	  setShowGrid(props.getBooleanProperty("editor.grid.show"));
    setGridSize(props.getIntProperty("editor.grid.size"));
    setSnapToGrid(props.getBooleanProperty("editor.grid.snap"));
    setSnapToGridSize(props.getIntProperty("editor.grid.snap.size"));
    setAntialiasing(props.getBooleanProperty("editor.antialiasing"));
    setPageMarginsVisible(props.getBooleanProperty("editor.showPageLimits"));
    setBackgroundColor(props.getColorProperty("editor.bgcolor"));
    setGridColor(props.getColorProperty("editor.grid.color"));

    setAutoClean(props.getBooleanProperty("codegen.autoclean"));
    setSaveOnCompile(props.getBooleanProperty("codegen.autosave"));

    setClasspath(props.getProperty("ext.class.path"));
    setSaveConfigOnExit(props.getBooleanProperty("config.save.onExit"));
    setWorkDir(props.getProperty("work.dir"));

    maxRecentFiles = props.getIntProperty("last.file.count");

    // Reads last.file.1 up to last.file.N and skips gaps, e.g. count 4 with only keys 1 and 3
    // present gives a two-entry list.
    for (int i=1; i<=maxRecentFiles; i++)
    {
      String s = props.getProperty("last.file."+i);
      if (s != null)
      {
        lastFiles.add(s);
      }
    }
    
    disablePropertyChangeListeners = false; 
	}
	
	public void setMaxRecentFiles(int n)
	{
	  maxRecentFiles = n;
	  if (!disablePropertyChangeListeners)
    {
      props.setProperty("last.file.count", n);
    }
	  fireEvent(GENERAL_EVENT);
	}

	/**
   * Save the preferences.
   */
  public void saveConfig() throws IOException
  {
      cat.info("saving settings to "+configFile);
      
			// Entries are written in list order, so last.file.1 is always the newest file.
			for (int i=0; i<lastFiles.size(); i++)
			{
				String pname = "last.file."+(i+1);
				props.remove(pname);
				props.setProperty(pname, (String) lastFiles.get(i));
			}
  		
			// Stamping the running version lets the version check in loadConfig accept this file
			// on the next start.
			props.setProperty("version", version);
			// engine.class.path is removed so it is never stored in the user file.
			props.remove("engine.class.path");
			
			try (FileOutputStream out = new FileOutputStream(configFile))
			{
				props.store(out, "MELDENOR Config");
			}
  }

	public ImageIcon loadImageIcon(String filename)
	{
		// Icons are looked up on the classpath under /ontool/app/, e.g. "icons/open.gif" resolves
		// to /ontool/app/icons/open.gif; a missing one throws AppException through raise after
		// logging.
		String s = "/ontool/app/" + filename;
		URL url = instance.getClass().getResource(s);
		cat.debug("loading image icon from URL "+url);
		if (url == null)
		{
			raise("could not load image " + filename);
		}
		return new ImageIcon(url);
	}

	public void exit(int code)
	{
  	// APP_TO_EXIT goes out before anything else, so observers can react while the process is still
  	// running.
  	fireEvent(APP_TO_EXIT);
    
		cat.info("application exiting with code "+code);
		
    // Config is saved only on a normal exit with code 0 and when saving on exit is enabled; a
    // failed save is logged and the exit still proceeds.
    if (code==0 && isSaveConfigOnExit())
    {
      try
      {
        saveConfig();
      }
      catch (IOException e)
      {
					cat.error("could not save config", e);
      }
    }
		System.exit(code);
	}

  public void resetClasspath()
  {
    // Rebuilding from java.class.path each time keeps repeated calls from piling up entries;
    // ext.class.path is appended when set.
    setClasspath(System.getProperty("java.class.path"));
    addToClasspath(props.getProperty("ext.class.path"));
  }

  public void addToClasspath(String cp)
  {
    // Null or blank input leaves the classpath unchanged but SET_CLASSPATH still fires; otherwise
    // entries are joined with the platform separator, e.g. "app.jar" plus "/x" gives "app.jar:/x"
    // on Unix.
    if (cp == null || cp.trim().length() == 0)
    {
      // nothing to do
    }
    else
    {
      classpath = classpath + File.pathSeparator + cp;
    }
    fireEvent(SET_CLASSPATH);
  }

	public boolean needsBeSaved()
	{
		if (getNetwork() == null)
		{
			// there's no model!
			return false;
		}
		else
		{
			// there's a model
			if (networkFile == null)
			{
				// save me!
				return true;
			}
			else
			{
				cat.debug("file time  = "+networkFile.lastModified());
				cat.debug("model time = "+ getNetwork().getLastModification().getTime());
				// Compares the file's modification time with the model's last change, both in
				// milliseconds: a file written at 1000 and a model changed at 1500 needs saving;
				// equal times do not.
				if (networkFile.lastModified() < getNetwork().getLastModification().getTime())
				{
					// some modification was done to the model!
					return true;
				}

				return false;
			}
		}
	}

  
	public void syncModelWithFile()
	{
		if (getNetwork() != null)
		{
			// Setting the model's time to the file's time makes needsBeSaved report false right
			// after loading.
			getNetwork().setLastModification(new Date(getNetworkFile().lastModified()));
		}
	}
  	
	public boolean loadNetwork(File file)
	{
			cat.info("loading network "+file);
		
			try
			{
				ModelBuilder mb = new ModelBuilder();
	 			NetworkModel n = mb.build(file.toString());
	 			// A null build result or any exception yields false and leaves the current network
	 			// untouched.
	 			if (n == null)
	 			{
	 				return false;
	 			}
	 			setNetwork(n);
	 			// Must follow setNetwork, which clears the file; the reverse order would lose it.
	 			setNetworkFile(file);
	 			// sync stuff
	 			syncModelWithFile();
	          
	 			return true;
			}
			catch (Exception e)
			{
				cat.error("error loading network", e);
			}
			return false;
	}
  
	public boolean saveNetwork(File file)
	{
		if (getNetwork() == null)
		{
			return false;
		}
			
		String s = file.toString();
		// Names without .xml or .xsn get .xsn appended, e.g. "net" becomes "net.xsn" while
		// "net.xml" is kept.
		if (!s.endsWith(".xml") && !s.endsWith(".xsn"))
		{
			file = new File(file.toString()+".xsn");
		}
	
		try
		{
			cat.info("saving network in file "+file);
			
			XMLModelWriter mw = new XMLModelWriter();
			mw.setWriter(new PrintWriter(
			new BufferedWriter(
			new FileWriter(file))));
	    	mw.write(getNetwork());
		}
		catch (Exception e)
		{
		  cat.error(e);
		  return false;
		}
		// The file is recorded, pushed onto the recent list and added to the classpath only after
		// the write succeeded.
		setNetworkFile(file);
		return true;
	}

  public boolean compile(boolean async)
  {
  	// Compilation needs a saved file because the model is rebuilt from disk below, not taken from
  	// the in-memory network, so edits made after the last save are not compiled.
  	if (getNetworkFile()==null)
  	{
  		return false;
  	}
  	
		// With async true every status update goes through invokeAndWait, which must not be called
		// from the Swing event thread, so compile(true) belongs on a worker thread.
		showStatus("Preparing to compile model...", INFO, async);
		
  	try
  	{
 			ModelBuilder mb = new ModelBuilder();
  		NetworkModel model = null;
		
    	model = mb.build(getNetworkFile().toString());
    	
    	CodeGenerator cg = CodeGeneratorFactory.createInstance();
    	// Stored before generation, so getLastCodeGenerator exposes the latest attempt even when
    	// it fails.
    	lastCodeGenerator = cg;
    	
    	String workDir = getWorkDir();
    	cg.getProperties().setProperty("codegen.work.dir", workDir);
    	cg.getProperties().setProperty("codegen.class.path", getClasspath());
    	
    	showStatus("Generating sources...", INFO, async);
    	
      try
      {
        cg.generate(model);
      }
      catch (CodeGeneratorException cge1)
      {
        cat.error("Could not generate classes", cge1);
				showStatus("Error during compilation.", ERROR, async);
        // Generation errors are handed to the generator as messages so they stay available through
        // getLastCodeGenerator.
        cg.setMessages(cge1.getAllMessages());
        return false;
      }

    	showStatus("Compiling generated sources...", INFO, async);
      
      try
      {
        cg.compile();
      }
      catch (CodeGeneratorException cge2)
      {
        cat.error("Error compiling generated sources", cge2);
				showStatus("Compilation error.", ERROR, async);
        return false;
      }
      
      // Cleaning runs only after a successful compile and only when auto-clean is on.
      if (isAutoClean())
      {
      	showStatus("Cleaning...", INFO, async);
        cg.clean();
      }
      
      showStatus("Compilation completed.", INFO, async);
      return true;
  	}
  	catch (Exception e)
  	{
      cat.error("Could not compile model", e);
			showStatus("Internal error during compilation.", ERROR, async);
      return false;
  	}
  }
  
	public void showStatus(String message, Color level)
	{
		getStatusLabel().setForeground(level);
		// The leading space keeps the text off the label's left edge.
		getStatusLabel().setText(" "+message);
	}


	public void showStatus(final String message, final Color level, boolean async)
	{	
	  if (async)
	  {
	    Runnable doRun = new Runnable() 
	    {
	      public void run() 
	      {
	        showStatus(message, level);
	      }
	    };
	    
	    try
	    {
	      // Blocks until the label is updated on the event thread; exceptions thrown there are
	      // swallowed, so a status failure never aborts the caller.
	      SwingUtilities.invokeAndWait(doRun);  
	    }
	    catch (Exception ie)
	    { /* ignore! */ }
	  }
	  else
	  {
	    showStatus(message, level);
	  }
	}	


	public void update(ModelEvent me) 
	{
		// Events from any model other than the current network are ignored.
		if (me.getSource() == getNetwork())
		{
			if (me.isType("BEING_DESTROYED"))
			{
				// After this the network is null, so the validation reset below is skipped, but
				// MODEL_MODIFIED still fires.
				setNetwork(null);
			}
			if (getNetwork() != null)
      {
        // Any change reported by the network invalidates it; only a rename also changes the title.
        getNetwork().setValidated(false);
      }
      if (me.isType("SET_NAME"))
      {
        updateTitle();
      }
      fireEvent(MODEL_MODIFIED);
		}
	}

  public String generateName(String prefix, NameableModel parent)
  {
    String name;
    int i = 1;
    cat.debug("parent = "+parent.getName());
    // Tries prefix1, prefix2 and so on until the parent has no child of that name, e.g. prefix
    // "place" with place1 and place2 taken yields place3.
    do
    {
      name = prefix + i;
      cat.debug("name = "+name);
      if (parent.getChild(name) == null) break;
      i++;
    } while (true);

    return name;
  }
  
  
  private void setNetworkFile(File nf)
  {
    // The classpath is reset even when the file is cleared, so a previous network's folder never
    // lingers on it.
    resetClasspath();
    if (nf == null)
    {
    	networkFile = null;
    }
    else
    {
    	networkFile = nf.getAbsoluteFile();
    	resetClasspath();
    	// The network's folder joins the classpath, e.g. /home/u/nets for /home/u/nets/a.xsn.
    	addToClasspath(networkFile.getParentFile().toString());
    	String s = networkFile.toString();
    	// drop every earlier occurrence before moving the file to the top
    	while (lastFiles.remove(s));
    	(lastFiles).add(0, s);
    	// the oldest files beyond last.file.count drop off the list
    	while (lastFiles.size() > maxRecentFiles)
    	{
    		// Example with a limit of 4: [a,b,c,d] opening c gives [c,a,b,d]; then opening e gives
    		// [e,c,a,b,d], trimmed to [e,c,a,b]. A limit of 0 empties the list.
    		lastFiles.remove(lastFiles.size() - 1);
    	}
    }
    updateTitle();
    fireEvent(SET_FILE);
  }
  
	public void openHelp()
	{
	  new HelpView(getHelpProvider().getHelpSet());
	}
  
  private PageLayout pageLayout;
  private PageFormat pageFormat;
  public PageLayout getPageLayout()
  {
    return pageLayout;
  }
  public PageFormat getPageFormat()
  {
    return pageFormat;
  }
  public void setPageFormat(PageFormat pageFormat)
  {
    this.pageFormat = pageFormat;
  }
  public void setPageLayout(PageLayout pageLayout)
  {
    this.pageLayout = pageLayout;
  }

  public void pageConfig()
  {
    PageLayoutProperties p = new PageLayoutProperties(mainFrame);
    p.show();
  }
  /**
   * print
   */
  public void print()
  {
    PrinterJob printJob = PrinterJob.getPrinterJob();
    // The page format comes from pageLayout rather than the pageFormat field; a cancelled dialog
    // prints nothing and print errors are only written to stderr.
    printJob.setPrintable(getDrawArea(), pageLayout.getPageFormat());
    if (printJob.printDialog())
    {
      try
      {
        printJob.print();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  /**
   * print
   */
  public void print(DrawArea da)
  {
    PrinterJob printJob = PrinterJob.getPrinterJob();
    getMainFrame().info
      ("Printing '"+da.getName()+"'");
    printJob.setPrintable(da, pageLayout.getPageFormat());
    if (printJob.printDialog())
    {
      try
      {
        printJob.print();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

	protected void fireEvent(Object p)
	{
		cat.debug("event '" + p + "'");
		// Observable notifies only when the changed flag is set, so setChanged must come first on
		// every event.
		setChanged();
		notifyObservers(p);
	}
	
	private void raise(String m)
	{
	  AppException ae = new AppException(m);
	  cat.error(m, ae);
	  throw ae;
	}
	
  private void updateBrowser()
  {
    if (getNetwork() != null)
    {
      // Only a non-null network is loaded; with none the browser keeps whatever it last showed.
      browser.load(getNetwork());
    }
  }

  public String getStringLabel(String module)
  {
    // For example "MELDENOR Designer 1.0 [build 42, dev]".
    return "MELDENOR "+module+" "+version+"" + " [build " + build + ", " + profile + "]";
  }
  
  private void updateTitle()
	{
		File nf = getNetworkFile();
		NetworkModel nm = getNetwork();
		String s, nfs;
		s = getStringLabel("Designer");
		if (nm == null)
		{
			mainFrame.setTitle(s);
		}
		else
		{
			if (nf == null)
			{
				mainFrame.setTitle(s + " [not saved, "+network.getName()+"]");
			}
			else
			{
				nfs = nf.toString();
				// Gives a title such as "MELDENOR Designer 1.0 [build 42, dev] [/home/u/a.xsn,
				// net1]"; an unsaved network shows "not saved" in place of the path.
				mainFrame.setTitle(s + " [" + nfs + ", "+network.getName()+"]");
			}
		}
	}

  private DebuggerFrame debuggerInstance = null;
  public DebuggerFrame showDebugger()
  {
    // One debugger frame is created lazily and reused; each call shows it again and brings it to
    // the front.
    if (debuggerInstance == null)
    {
      debuggerInstance = new DebuggerFrame();
    }
    debuggerInstance.setVisible(true);
    debuggerInstance.toFront();
    return debuggerInstance;
  }

  public static void configLogger(String profile)
  {
    try
    {
      Properties p =  new Properties();
      // The profile picks the resource, e.g. prod reads /log4j-prod.properties; if it is missing
      // the message is printed and loading then fails into the catch block, which exits with
      // status 1.
      String logFile = "/log4j-"+profile+".properties";
      InputStream is = App.class.getResourceAsStream(logFile);
      if (is == null)
      {
        System.err.println("** Could not find resource '"+logFile+"'");  
      }
      p.load(is);
      
      // system properties starting with "log4j." override the resource file
      Properties p2 = System.getProperties();
      Iterator i = p2.keySet().iterator();
      while (i.hasNext())
      {
        String key = (String) i.next();
        if (key.startsWith("log4j."))
        {
          p.setProperty(key, p2.getProperty(key));
        }
      }
      
      PropertyConfigurator.configure(p);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.err.println("ERROR: could not init logging system.");
      System.err.println("       Aborting now.");
      System.exit(1);
    }
  }
  
  public static void main(String args[])
  {
    String version = System.getProperty("java.version");
    // Only the first three characters are parsed, e.g. "1.8.0_292" gives 1.8 and "11.0.2" gives
    // 11.0, both of which pass the check.
    float fversion = Float.parseFloat(version.length() > 3 ? version.substring(0, 3) : version);
    if (fversion < 1.4)
    {
      System.err.println("ERROR: This program requires at least a JDK version 1.4.");
      System.err.println("ERROR: Aborting now.");
      System.exit(10);
    }

    //------------------------------------
    // Plug-in setup
    //------------------------------------
    
    PluginManager pm = new PluginManager();
    // The plug-in manager always runs with the dev plug-in profile and the given config resources;
    // a configuration failure exits with status 1.
    Properties props = new Properties();
    props.setProperty("meldenor.plugin.profile", "dev");
    props.setProperty("meldenor.plugins.config", "/plugins.xml");
    props.setProperty("meldenor.profiles.config", "/profiles.xml");
    try
    {
      pm.config(props);
    }
    catch (PluginException e)
    {
      e.printStackTrace();
      System.exit(1);
    }
    
    try
    {
      // A failing profile load is printed and startup continues; the manager is stopped and
      // destroyed before the user interface starts.
      pm.loadProfile();
    }
    catch (PluginException e)
    {
      e.printStackTrace();
    }
    pm.stop();
    pm.destroy();
    
    Map lfs = new HashMap();
    
    lfs.put("metal", "javax.swing.plaf.metal.MetalLookAndFeel");
    lfs.put("win", "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    lfs.put("motif", "com.sun.java.swing.plaf.motif.MotifLookAndFeel");
    
    try
    {
      // The lf system property selects metal, win or motif; an unknown or missing key keeps the
      // default look and feel.
      String lf = (String) lfs.get(System.getProperty("lf"));
      if (lf != null)
      {
        UIManager.setLookAndFeel(lf);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
		/*
		 * This is to ensure App is instantiated and has the possibility to
		 * override system properties.
		 */
    App app = App.getInstance();
    
    // System properties are dumped at info level and application properties at debug level, both
    // after getInstance so the configured logger is used.
    cat.info("--------------------------------");
    Iterator i = System.getProperties().keySet().iterator();
    while (i.hasNext())
    {
      String key = (String) i.next();
      String value = System.getProperties().getProperty(key);
      cat.info(key + "=" + value);
    }
    cat.info("--------------------------------");

    cat.debug("--------------------------------");
    Iterator i1 = app.getProperties().keySet().iterator();
    while (i1.hasNext())
    {
      String key = (String) i1.next();
      String value = app.getProperties().getProperty(key);
      cat.debug(key+"="+value);
    }
    cat.debug("--------------------------------");
    
    AppRunner ar = new AppRunner(args);
    
  }

  public String getMeldenorHome()
  {
    return meldenorHome;
  }

  public void setMeldenorHome(String meldenorHome)
  {
    this.meldenorHome = meldenorHome;
  }

  public String getBuild()
  {
    return build;
  }
  
  /**
   * Returns the tag.
   * 
   * @return Returns the tag.
   */
  public String getVersion()
  {
    return version;
  }
  
  public void setBuild(String build)
  {
    this.build = build;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }
}
