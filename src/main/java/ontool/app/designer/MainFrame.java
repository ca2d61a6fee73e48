package ontool.app.designer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import ontool.app.App;
import ontool.app.AppFrame;
import ontool.app.DocGenerator;
import ontool.app.validator.ValidatorFrame;
import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.validator.Errors;
import ontool.model.validator.ValidationError;
import ontool.model.validator.Validator;

import org.apache.log4j.Category;

/**
 * This class represents the main window of the IDE (in its MDI version).
 * @see ontool.app.AppFrame
 */
public class MainFrame
extends AppFrame
implements Observer {

	/**
	 * Class logger
	 */
	private static Category cat = Category.getInstance( MainFrame.class );
	
	private JPanel pane;                  //Content pane.
	private Font menuFont = new Font( "Dialog", Font.BOLD, 12 );

	private JMenuBar menu_bar;
	private JMenu menu_file, menu_file_recent, menu_edit, menu_compile, 
		menu_debug, menu_options, menu_help;
	private JMenuItem menu_file_new, menu_file_open, menu_file_save, 
		menu_file_saveAs, menu_file_saveAll, menu_file_pageConfig, 
		menu_file_printConfig, menu_file_print, menu_file_printClasses, 
		menu_file_close, menu_file_exit;
	private JMenuItem menu_edit_undo, menu_edit_redo, menu_edit_copy, 
		menu_edit_paste, menu_edit_cut;
	private JMenuItem menu_compile_validate, menu_compile_compile, 
		menu_compile_gendoc, menu_debug_debugger, menu_options_options, 
		menu_help_help, menu_help_about;

	private JToolBar toolbar;
	private JButton toolbar_new, toolbar_open, toolbar_save, toolbar_saveAs, 
		toolbar_saveAll, toolbar_close, toolbar_pageConfig, 
		toolbar_printConfig, toolbar_print, toolbar_exit, 
		toolbar_compile, toolbar_debugger, toolbar_options, 
		toolbar_help, toolbar_about;
	private JButton helpButton;
	private JComboBox zoomCombo;

	private JSplitPane leftSPP, masterSPP;
	private JTree tree;
	private JScrollPane treeSCP;
	
	private MultiDrawArea multiDrawArea;
	private PropertySheetTab pst;

	private JPanel statusP;
	private JLabel statusLabel;
	
	private ModelBrowser modelTree;
	
	private JPanel designerPanel;
	private JToolBar desToolBar;
	private JToggleButton desToolBar_cursor, desToolBar_addPlace, 
		desToolBar_addInterface, desToolBar_addSuperplace, 
		desToolBar_addPubPrivLink, desToolBar_addPrivPubLink;
	private ButtonGroup desGroup;
	

	//Debugging and stand-by variables
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_E = true;

	//The downsized string to include in and search for in the DOCTYPE/PUBLIC 
	//lines of XML network models.
	private static String DTD_LINE = "<!DOCTYPE NETWORK SYSTEM "
		+"\"http://schemas.example/network3.dtd\">";
	

	/**
	 * Network model file filter for use with JFileChooser dialogs.
	 */
	public final static FileFilter xsnFileFilter = new FileFilter() {


		public String  getDescription() {
			return "MELDENOR model (*.xsn, *.xml)";
		};

		public boolean accept(File f) {
			// Directories are always accepted so the chooser can still navigate. A .xsn file is
			// accepted by name alone, while a .xml file must also carry the DOCTYPE line. Only
			// all-lowercase or all-uppercase suffixes match, so "model.Xsn" is rejected.
			return f.isDirectory()
				|| f.getName().endsWith(".xsn") || f.getName().endsWith(".XSN")
				|| ( (f.getName().endsWith(".xml") || f.getName().endsWith(".XML")) && hasDtd(f) );
		};


		/**
		 * When it comes to XML network models, we will only accept those
		 * that have the correct DOCTYPE/PUBLIC lines.
		 * @param f a network file
		 */
		private boolean hasDtd( File f ) {

			String line;

			//read only the first lines
			try( BufferedReader input = new BufferedReader( new FileReader(f) ) ) {
				// Compares at most the first five lines. Each trimmed line must equal DTD_LINE
				// exactly, so a DOCTYPE split over several lines, or written with other spacing
				// inside it, is not recognised.
				for( int count = 0; ( ( line = input.readLine() ) != null ) && ( count < 5 ); count++ ) {
					if( line.trim().equals( DTD_LINE ) ) {
						//found it! Return true then.
						return true;
					}
				}
			} catch( Exception any ) {
				//whatever happens, just return false
				return false;
			}

			return false;
		};

	};
	
	//Integer constants for the handleModifications method
	private static final int COMPILE_ACTION = 1;
	private static final int EXIT_ACTION = 2;
	private static final int LOAD_ACTION = 3;
	private static final int NEW_ACTION = 4;




	public MainFrame(String title, String fileName) {
		//initialise
		super( title );
		desGroup = new ButtonGroup();
		designerPanel = new JPanel( new BorderLayout() );
		
		app.setMainFrame(this);
		
		//This is the only frame that can register itself as an observer	
		//of the application (the other frames should be just dependent).
		app.addObserver(this);

		//Do not close the main frame when the user clicks on the "Close"
		//button, because we will verify if we should exit the application
		//or not.
		setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
		
		//The splash screen (it pops-up when this frame is loaded)
		SplashFrame sf = new SplashFrame( this, 
		loadImageIcon( "images/about.png" ) );		
		
		//--LAYOUT SETTINGS----------------------------------------------------

		//The area where networks are drawn
		multiDrawArea = new MultiDrawArea();
		multiDrawArea.setPreferredSize(new Dimension( 680, 400 ) );
		designerPanel.add( multiDrawArea, BorderLayout.CENTER );
		
		//Property sheet displayed below the model tree
		pst = new PropertySheetTab();
		
		pst.setPreferredSize( new Dimension( 50, 100 ) );

		//Create the designer toolbar
		createDesignerToolbar();
		
		//The tree showing the model's components
		
		modelTree = new ModelBrowser();
		treeSCP = new JScrollPane( modelTree );
		treeSCP.setBorder( BorderFactory.createRaisedBevelBorder() );
		treeSCP.setPreferredSize( new Dimension( 50, 320 ) );
		// Asks the viewport to scroll by blitting window contents, which reduces repainting of the
		// tree.
		treeSCP.getViewport().putClientProperty( "EnableWindowBlit", Boolean.TRUE );

		app.setBrowser( modelTree );
		
		//The status pane, at the bottom of the application	
		statusP
			= new JPanel( new BorderLayout() );
		statusP.setBorder( BorderFactory.createEmptyBorder( 3, 10, 3, 10 ) );
		// A single space keeps the label at text height while there is no message.
		statusLabel = new JLabel( " " );
		statusLabel.setBorder( BorderFactory.createLoweredBevelBorder() );
		statusLabel.setFont( new Font( "Helvetica", Font.BOLD, 12 ) );
		statusLabel.setForeground( Color.black );
		statusP.add( statusLabel, BorderLayout.CENTER );
		app.setStatusLabel( statusLabel );		

		//The tree is above the pst on the left side of the main splitpane;
		//the designer is at the right
		leftSPP
			= new JSplitPane( JSplitPane.VERTICAL_SPLIT, treeSCP, new JScrollPane( pst ) );
		// The tree gets the top 300 pixels of the left pane; the property sheet gets the rest.
		leftSPP.setDividerLocation( 300 );
		masterSPP
			= new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, leftSPP, designerPanel );

		//Add one-touch expand buttons to the panels
		leftSPP.setOneTouchExpandable( true );
		masterSPP.setOneTouchExpandable( true );

		//Adjust layout
		masterSPP.setDividerLocation( 200 );		
		
		//Add everything to the content pane
		JPanel icontentPane = new JPanel();
		icontentPane.setLayout( new BorderLayout() );
		icontentPane.add( masterSPP, BorderLayout.CENTER );	//Desktop JPanel

		//Add the logo icon
		setIconImage( loadImageIcon( "images/ide.gif" ).getImage() );

		//--MENUS--------------------------------------------------------------
		createMenuItems();

		//--TOOLBAR------------------------------------------------------------
		createToolbar();

		//--GUI STUFF----------------------------------------------------------
		getContentPane().add( icontentPane, BorderLayout.CENTER );
		getContentPane().add( toolbar, BorderLayout.NORTH );
		getContentPane().add( statusP, BorderLayout.SOUTH );

		//Make dialog listen to window events
		addWindowListener(new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				exit();
			}
		});
		
		//--INITIALIZATION TASKS-----------------------------------------------
		
		//Task to be performed after the window has been opened: opens the 
		//file passed as application parameter (if there's one).
		addWindowListener( new PostInit( this, fileName ) );		

		//Show the window
		pack();
		// Centers the frame, then lifts it 22 pixels. For a 1024x768 screen and a 900x600 frame: x
		// = 62, y = 84 - 22 = 62.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation( ( screenSize.width - getWidth() ) / 2,
					 ( screenSize.height - getHeight() ) / 2
					 - 22 );
		setVisible(true);
	};	//end of constructor


	//---DESIGNER TOOLBAR BUTTONS MANIPULATION-----------------------------
	
	/**
	 * Enables all designer related toolbar buttons.
	 * @param enabled enable or disable.
	 */
	public void setDesignerEnabled( boolean enabled ) {
		
		desToolBar_cursor.setEnabled( enabled );
		desToolBar_addPlace.setEnabled( enabled );
		desToolBar_addInterface.setEnabled( enabled );
		desToolBar_addSuperplace.setEnabled( enabled );
		desToolBar_addPubPrivLink.setEnabled( enabled );
		desToolBar_addPrivPubLink.setEnabled( enabled );
	}
	
		
	//--METHODS AND MANIPULATION--------------------------------------------

	/**
	 * Handles whatever modifications (if any) to the model opened by the
	 * application when it is requested to compile a model or to open 
	 * a new model.
	 * Issues a confirmation dialog in some cases.
	 * @param mode describes what kind of 'next' operation had been
	 *        called back in order to make this call (for example, LOAD_ACTION).
	 * @return true if the calling context should proceed, false if it
	 * is advised to cancel the operation.
	 */
	public boolean handleModifications( int mode ) {

		if( app.needsBeSaved() ) {
			String message;

			switch( mode ) {
				case COMPILE_ACTION:
					// With save-on-compile set, the model is saved without asking and compilation
					// proceeds. A failed save shows only the error dialog from save(File); the
					// result is still true.
					if( app.isSaveOnCompile() ) {
						save();
						return true; //ok!
					}
					break;
				case EXIT_ACTION:
				case LOAD_ACTION:
				case NEW_ACTION:
					break;
				default:
					// Only the four *_ACTION constants are accepted. This check runs only when
					// there are unsaved changes, so a bad mode goes unnoticed on a clean model.
					throw new IllegalArgumentException( "invalid mode" );
			}

			//Ask user what to do
			message
				= "The current model has been modified\n" +
				"since the last time it was saved.\n" +
				"What do you want to do?";

			// The options map to indexes 0 = save, 1 = proceed, 2 = cancel. Only 2 stops the
			// caller, so any other value returned by select lets the operation go ahead, and only
			// 0 saves first.
			int op = select( "Important Question", message, 0,
					new Object[]{ "Save now", "Proceed (no save)", "Cancel" } );

			//Byebye! (from this method, that is)
			if( op == 2 ) {
				return false; //CANCEL
			} else if( op == 0 ) {
				// For a model that has never been saved this opens Save As. If the save fails or
				// that dialog is cancelled, the model still needs saving and the caller stops.
				save();
				if( app.needsBeSaved() )
					return false;
			}

			//ok...
			return true;
		} else {
			//ok!
			return true;
		}

	};


	public void load() {

		//Check for any unsaved changes
		if( !handleModifications( LOAD_ACTION ) )
			return;

		//Create the dialog
		JFileChooser fc = new JFileChooser( app.getCurrentDirectory() );

		//Add file filters
		fc.addChoosableFileFilter( xsnFileFilter );

		//Wait for the user to type a file name
		int returnVal = fc.showOpenDialog( this );

		//What did the user do?
		if( returnVal == JFileChooser.APPROVE_OPTION ) {

			//The user wants to open the selected file
			loadModel( fc.getSelectedFile() );
		}

	};


	/**
	 * Opens the network stored in the file, reporting a failure to the user.
	 * @return true if the network was loaded.
	 */
	public boolean loadModel( File file ) {
		boolean ok = app.loadNetwork( file );
		if( ok ) {
			app.showStatus( "Model successfully loaded", Color.BLACK );
		} else {
			error( "Could not load file \n[" + file + "]" );
			app.showStatus( "Model could not be loaded", Color.RED );
		}
		return ok;
	}


	/**
	 * Saves the model with the same name it currently has.
	 * @see ontool.app.App#getNetworkFile()
	 */
	public void save() {
		// getNetworkFile() may be null for a new model; save(File) then falls through to Save As.
		save( app.getNetworkFile() );
	};


	/**
	 * If the dialog is cancelled, nothing is saved and no status is shown.
	 */
	public void saveAs() {

		//Create the dialog
		JFileChooser fc = new JFileChooser( app.getCurrentDirectory() );

		//Establish file filters to be used
		fc.addChoosableFileFilter( xsnFileFilter );

		//Wait for the user to type a file name
		int returnVal = fc.showSaveDialog( this );

		//What did the user do?
		if( returnVal == JFileChooser.APPROVE_OPTION ) {

			//The user wants to save the model to this selected file
			save( fc.getSelectedFile() );

		}

	};


	/**
	 * The application ends only after the unsaved-changes check agrees. The window's close button
	 * also arrives here.
	 */
	public void exit() {

		//Check for any unsaved changes
		if( !handleModifications( EXIT_ACTION ) )
			return;

		//Finish application
		app.exit( 0 );

	};
	
	
	/**
	 * Compiles the current network. The first action consists in disabling
	 * the compile button, in order to implement some simple "disable multiple
	 * clicking over the button" feature.
	 */
	public void compile() {

		//Check for any unsaved changes
		if( !handleModifications( COMPILE_ACTION ) )
			return;

		//--Disable button
		menu_compile_compile.setEnabled( false );
		// Both compile entry points are disabled together so a second compile cannot start while
		// one is running. They are re-enabled at the end of the worker's run().
		toolbar_compile.setEnabled( false );

		//Compile in a separate thread
		final JFrame frame = this;
		// The compile runs on its own thread so the window keeps repainting while the code
		// generator works.
		Runnable doRun = new Runnable() {
			public void run() {
				boolean result = app.compile( true );

				//Show an error dialog if there were compilation problems
				if( !result ) {
					String m = app.getLastCodeGenerator().getMessages();
					// MessagesDlg is non-modal, so show() returns at once and the buttons are
					// re-enabled while the error window is still open.
					MessagesDlg cdlg = new MessagesDlg( frame, "Compilation Errors", m );
					cdlg.show();
				}
				menu_compile_compile.setEnabled( true );
				toolbar_compile.setEnabled( true );
			}
		};
		Thread t = new Thread( doRun );
		t.start();

	};
	
	
	/*** Listener for menus and buttons.
	 */
	public void actionPerformed( ActionEvent e ) {

		String cmd = e.getActionCommand();
		// Every command is logged at debug level before dispatch.
		cat.debug( "action command  = " + cmd );

		if( cmd.equals( "new" ) ) {

			//Check for any unsaved changes
			if( !handleModifications( NEW_ACTION ) )
				return;
				
			String name = app.getProperties().getProperty("editor.default.network.name");				
			//Replaces the default model with a new one
			NetworkModel net = new NetworkModel( name );
			
			//Sets this as the application's current network model
			app.setNetwork( net );
			//Creates and focus a MDI node for it (effectively creating
			//its first page as well)
			app.setSelectedModel( net );

		} else if( cmd.equals( "open" ) ) {

			load();

		} else if( cmd.equals( "recent" ) ) {

			//Check for any unsaved changes
			if( !handleModifications( LOAD_ACTION ) )
				return;

			// A recent-file item's label is the file path itself; see the SET_FILE branch of
			// update.
			loadModel( new File( ( (JMenuItem)e.getSource() ).getText() ) );

		} else if( cmd.equals( "save" ) ) {

			save();
			
		} else if( cmd.equals( "saveAs" ) ) {

			saveAs();

		} else if( cmd.equals( "pageConfig" ) ) {

			app.pageConfig();

		} else if( cmd.equals( "print" ) ) {

			app.print();

		} else if( cmd.equals( "close" ) ) {

			//Check for any unsaved changes
			if( handleModifications( EXIT_ACTION ) ) {
				// Close reuses the exit prompt. On confirmation the application is left with no
				// network.
				app.setNetwork( null );
				app.showStatus( "Model closed.", Color.BLACK );
			}

		} else if( cmd.equals( "exit" ) ) {

			exit();

		} else if( cmd.equals( "options" ) ) {

			PropertyDialog pd = new PropertyDialog( this );
			pd.show();

		} else if( cmd.equals( "about" ) ) {

			AboutDialog aboutDlg = new AboutDialog( this );
			aboutDlg.show();

		} else if( cmd.equals( "help" ) ) {

			app.openHelp();			

		} else if( cmd.equals( "gendoc" ) ) {

			//Generate HTML documentation, beside the network file or, for a model never saved,
			//in the working directory
			DocGenerator dg
				= new DocGenerator( app.getNetwork(), app.getCurrentDirectory() );
			dg.create();

		} else if( cmd.equals( "validate" ) ) {

			ValidatorFrame.getInstance().validate( app.getNetwork() );
			ValidatorFrame.showInstance();

		} else if( cmd.equals( "compile" ) ) {

			//Validate if we haven't validated yet
			if( !app.getNetwork().isValidated() ) {

				app.showStatus( "Validating model...", Color.BLACK );

				Validator v = new Validator();

				try {
					// If the validator settings cannot be loaded, the whole compile is abandoned,
					// not just the validation step.
					v.loadSettings();
				} catch( Exception ex ) {
					cat.error( "Error loading validator settings.", ex );
					error( "Error loading validator settings! Consult the log file for further details." );
					app.showStatus( "Could not validate (see log for details)", Color.RED );
					return;
				}
				v.validate( app.getNetwork() );

				//See if there are any relevant errors
				List errors = v.getErrors();
				boolean hasErrors = false;
				Iterator iter = errors.iterator();
				while( iter.hasNext() ) {
					ValidationError error = (ValidationError)iter.next();
					// Only codes whose Errors entry reports isError block compilation; warnings
					// pass through. On the first blocking error the model is validated again
					// inside ValidatorFrame so the user sees the full list there.
					if( Errors.getError( error.getCode() ).isError() ) {
						ValidatorFrame.getInstance().validate( app.getNetwork() );
						ValidatorFrame.showInstance();

						app.showStatus(
							"Model has *validation errors*. Fix them and try again",
							Color.RED
						);
						return;
					}
				}

				//No relevant errors -> issue the result of the validation
				if( !errors.isEmpty() ) {
					ValidatorFrame.showInstance();
					if( hasErrors ) {
						//FAIL! app status bar has already been changed
						return;
					} else {
						app.showStatus( "Model has validation warnings", Color.BLACK );
					}
				}

			}

			//The compilation itself
			compile();

		} else if( cmd.equals( "debugger" ) ) {

			app.showDebugger();

		} else {
			// Commands with no branch above end up here: "saveAll", "printClasses", "printConfig",
			// "copy", "paste" and "cut".
			info( "Feature not yet available" );
		}

	};		//end of actionPerformed

	
	/**
	 * AppFrame needs to be notified when its underlying model changes,
	 * in order to check for toolbar button status as well as updating
	 * the list of recent files.
	 */
	public void update( Observable o, Object arg ) {

		// arg must be a non-null String notification. Any other non-null value is ignored. This
		// method reads every menu and toolbar field, and those exist only after createMenuItems
		// and createToolbar have run in the constructor.
		if( arg.equals("MODEL_MODIFIED" ) || arg.equals("SET_NETWORK" ) ) {
			NetworkModel net = app.getNetwork();
			//Enable buttons when there is a network model, disable when there isn't.
			boolean nullNetwork = ( net == null );
			boolean flag = !nullNetwork;

			//Toolbar enable/disable buttons
			toolbar_save.setEnabled( flag );
			toolbar_saveAs.setEnabled( flag );
			toolbar_saveAll.setEnabled( flag );
			toolbar_compile.setEnabled( flag );
			toolbar_debugger.setEnabled( flag );
			toolbar_print.setEnabled( flag );
			
			//Menu enable/disable buttons
			menu_file_save.setEnabled( flag );
			menu_file_saveAs.setEnabled( flag );
			menu_file_saveAll.setEnabled( flag );
			menu_file_print.setEnabled( flag );
			menu_file_printClasses.setEnabled( flag );
			menu_file_close.setEnabled( flag );
			menu_compile_validate.setEnabled( flag );
			menu_compile_compile.setEnabled( flag );
			menu_compile_gendoc.setEnabled( flag );
			menu_debug_debugger.setEnabled( flag );


			//Designer toolbar (enabled when the network has a page)
			if( net != null ) {
				// The designer buttons are enabled only when the network has a PageModel child.
				setDesignerEnabled( 
					net.getChild(PageModel.class) != null 
				);
			} else {
				//No model is active
				setDesignerEnabled( false );
			}
			
			//The zoom box
			zoomCombo.setEnabled( app.getDrawArea() != null );
		}

		// The Reopen submenu is rebuilt from scratch on each SET_FILE, so its order follows
		// app.getRecentFiles(). Each item's text must be a usable path because the "recent"
		// command opens it as-is.
		if( arg.equals("SET_FILE" ) ) {		
			//List of recently opened or saved files
			Iterator i;
			List rf = app.getRecentFiles();
			menu_file_recent.removeAll();
			i = rf.iterator();
			while( i.hasNext() ) {
				String f = (String)i.next();
				JMenuItem menuItem = new JMenuItem( f );
				menuItem.setFont( menuFont );
				menuItem.setActionCommand( "recent" );
				menuItem.addActionListener( this );
				menu_file_recent.add( menuItem );
			}
		}
	};
	
	
	/**
	 * Selecting the cursor button in desGroup deselects whichever creator button was active.
	 */
	public void resetDesignerButtons() {
		desToolBar_cursor.setSelected( true );
	}



	//--PRIVATE UTILITY METHODS-------------------------------------------------

	/**
	 * Saves the network to the specified file.
	 * If a null parameter is received, it's the same as calling saveAs;
	 */
	private void save( File netFile ) {
		// A null file means the model has never been saved, so the user is asked for one. saveAs()
		// calls back here only with a chosen, non-null file, so this cannot loop.
		if( netFile == null ) {
			saveAs();
			return;
		}
		
		boolean saveOk = app.saveNetwork( netFile );
		if( !saveOk ) {
			error( "Could not save file \n[" + netFile + "]" );
			app.showStatus( "Model could not be saved", Color.RED );
		} else {
			//Save done OK!
			app.showStatus( "Model successfully saved", Color.BLACK );
		}

	};


	/**
	 * Creates Toolbars
	 */
	private void createToolbar() {

		toolbar = new JToolBar();
		toolbar.setLayout( new FlowLayout( FlowLayout.LEFT ) );
		toolbar.setFloatable( true );

		//new button
		toolbar_new = new JButton( loadImageIcon( "images/new.gif" ) );
		toolbar_new.addActionListener( this );
		toolbar_new.setActionCommand( "new" );
		toolbar_new.setToolTipText( "Create a new network model" );
		toolbar.add( toolbar_new );

                //open button
                toolbar_open = new JButton( loadImageIcon( "images/open.gif" ) );
                toolbar_open.addActionListener( this );
                toolbar_open.setActionCommand( "open" );
                toolbar_open.setToolTipText( "Open a network model" );
                toolbar.add( toolbar_open );

                //save button
                toolbar_save = new JButton( loadImageIcon( "images/save.gif" ) );
                toolbar_save.addActionListener( this );
                toolbar_save.setActionCommand( "save" );
                toolbar_save.setToolTipText( "Save the current network model" );
                toolbar.add( toolbar_save );
		// Save, Print, Compile and Debugger start disabled; update() enables them once a network
		// is set.
		toolbar_save.setEnabled( false );

                //saveAs button (not added to the toolbar)
                toolbar_saveAs = new JButton( loadImageIcon( "images/saveAs.gif" ) );
                toolbar_saveAs.addActionListener( this );
                toolbar_saveAs.setActionCommand( "saveAs" );
                toolbar_saveAs.setToolTipText( "Save as..." );
		toolbar_saveAs.setEnabled( false );

                //saveAll button (not added to the toolbar)
                toolbar_saveAll = new JButton( loadImageIcon( "images/saveAll.gif" ) );
                toolbar_saveAll.addActionListener( this );
                // This button sends the "saveAs" command, so it behaves exactly like Save As.
                toolbar_saveAll.setActionCommand( "saveAs" );
                toolbar_saveAll.setToolTipText( "Save all network models" );
		toolbar_saveAll.setEnabled( false );

		toolbar.addSeparator();

                //page config
                toolbar_pageConfig = new JButton( loadImageIcon( "images/pageConfig.gif" ) );
                toolbar_pageConfig.addActionListener( this );
                toolbar_pageConfig.setActionCommand( "pageConfig" );
                toolbar_pageConfig.setToolTipText( "Configure the page layout" );
                toolbar.add( toolbar_pageConfig );

                //print
                toolbar_print = new JButton( loadImageIcon( "images/print.gif" ) );
                toolbar_print.addActionListener( this );
                toolbar_print.setActionCommand( "print" );
                toolbar_print.setToolTipText( "Print the current network model" );
                toolbar.add( toolbar_print );
		toolbar_print.setEnabled( false );

		toolbar.addSeparator();

                //exit
                toolbar_exit = new JButton( loadImageIcon( "images/exit.gif" ) );
                toolbar_exit.addActionListener( this );
                toolbar_exit.setActionCommand( "exit" );
                toolbar_exit.setToolTipText( "Exit the MELDENOR IDE" );
                toolbar.add( toolbar_exit );

		toolbar.addSeparator();
                //compile
                toolbar_compile = new JButton( loadImageIcon( "images/compile.gif" ) );
                toolbar_compile.addActionListener( this );
                toolbar_compile.setActionCommand( "compile" );
                toolbar_compile.setToolTipText( "Compile network" );
                toolbar.add( toolbar_compile );
		toolbar_compile.setEnabled( false );

                //debugger
                toolbar_debugger = new JButton( loadImageIcon( "images/debugger.gif" ) );
                toolbar_debugger.addActionListener( this );
                toolbar_debugger.setActionCommand( "debugger" );
                toolbar_debugger.setToolTipText( "Debug network" );
                toolbar.add( toolbar_debugger );
		toolbar_debugger.setEnabled( false );

		toolbar.addSeparator();

                //options
                toolbar_options = new JButton( loadImageIcon( "images/options.gif" ) );
                toolbar_options.addActionListener( this );
                toolbar_options.setActionCommand( "options" );
                toolbar_options.setToolTipText( "MELDENOR IDE options" );
                toolbar.add( toolbar_options );

		toolbar.addSeparator();

                //about (not added to the toolbar)
                toolbar_about = new JButton( loadImageIcon( "images/about.gif" ) );
                toolbar_about.addActionListener( this );
                toolbar_about.setActionCommand( "about" );
                toolbar_about.setToolTipText( "About MELDENOR" );

                //combo box zoom (not added to the toolbar)
		final double[] zoomValues = { 0.25, 0.50, 0.75, 1.0, 1.25, 1.50 };
		final String[] zoomLabels = { "25%", "50%", "75%", "100%", "125%", "150%" };
		zoomCombo = new JComboBox( zoomLabels );
		// Index 3 is "100%", scale 1.0.
		zoomCombo.setSelectedIndex( 3 );
		zoomCombo.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				String zoomLabel = (String)cb.getSelectedItem();
				app.showStatus( "Zoom set to "+zoomLabel, Color.BLACK );

				//set zoom !
				double zoomValue = zoomValues[ cb.getSelectedIndex() ];
				app.getDrawArea().setScale( zoomValue );
			}
		});
		zoomCombo.setPreferredSize( new Dimension( 60, 20 ) );
		toolbar.addSeparator();

		//HelpOnline button
		final HelpBroker hb = app.getHelpProvider().getHelpBroker();

                toolbar_help = new JButton( loadImageIcon( "images/help.gif" ) );
                toolbar_help.addActionListener( this );
                toolbar_help.setActionCommand( "help" );		
                toolbar_help.setToolTipText( "Help!" );
                toolbar.add( toolbar_help );
							
		helpButton = new JButton( 	loadImageIcon( "images/selectionMode.gif" ) );
		// Clicking this button enters context-help tracking: the next component clicked shows the
		// help topic set with CSH.setHelpIDString, such as "menu.File".
		helpButton.addActionListener( new CSH.DisplayHelpAfterTracking( hb ) );
		helpButton.setToolTipText( "Help OnItem" );
		toolbar.add( helpButton );
		
		JPanel x = new JPanel();
		
		toolbar.add(x);
		
	};	//end of createToolbar


	/**
	 * Creates all menu items and adds them to the main menu bar.
	 */
	private void createMenuItems() {

		//Creates the menu bar
		menu_bar = new JMenuBar();
		setJMenuBar( menu_bar );

		//--File menu
		menu_file = new JMenu( "File" );
		menu_file.setFont( menuFont );
		menu_file.setMnemonic( KeyEvent.VK_F );
		CSH.setHelpIDString( menu_file,"menu.File" );
		menu_bar.add( menu_file );

		//--Edit menu		
		menu_edit = new JMenu( "Edit" );
		menu_edit.setFont( menuFont );
		menu_edit.setMnemonic( KeyEvent.VK_E );
		menu_bar.add( menu_edit );

		//--Compile menu
		menu_compile = new JMenu( "Compile" );
		menu_compile.setFont( menuFont );
		menu_compile.setMnemonic( KeyEvent.VK_C );
		menu_bar.add( menu_compile );

		//--Debug menu
		menu_debug = new JMenu( "Debug" );
		menu_debug.setFont( menuFont );
		menu_debug.setMnemonic( KeyEvent.VK_D );
		menu_bar.add( menu_debug );

		//--Options menu
		menu_options = new JMenu( "Options" );
		menu_options.setFont( menuFont );
		menu_options.setMnemonic( KeyEvent.VK_O );
		menu_bar.add( menu_options );


		//--Help menu
		menu_help = new JMenu( "Help" );
		menu_help.setFont( menuFont );
		menu_help.setMnemonic( KeyEvent.VK_H );
		// The glue pushes the Help menu to the right end of the menu bar.
		menu_bar.add( Box.createHorizontalGlue() );
		menu_bar.add( menu_help );

		//---File menu items---------------------------------------------------

		//New
		menu_file_new = new JMenuItem( "New", loadImageIcon( "images/new.gif" ) );
		menu_file_new.setFont( menuFont );
		menu_file_new.setMnemonic( KeyEvent.VK_N );
		menu_file_new.setActionCommand( "new" );
		menu_file_new.addActionListener( this );
		menu_file.add( menu_file_new );
		menu_file_new.setAccelerator(
			KeyStroke.getKeyStroke( KeyEvent.VK_N, ActionEvent.CTRL_MASK ) );


		menu_file.addSeparator();	//-------------------------------------------

		//Open
		menu_file_open = new JMenuItem( "Open...", loadImageIcon( "images/open.gif" ) );
		menu_file_open.setFont( menuFont );
		menu_file_open.setMnemonic( KeyEvent.VK_O );
		menu_file_open.setAccelerator(
			KeyStroke.getKeyStroke( KeyEvent.VK_O, ActionEvent.CTRL_MASK ) );
		menu_file_open.setActionCommand( "open" );
		menu_file_open.addActionListener( this );
		menu_file.add( menu_file_open );

		//Reopen... submenu
		menu_file_recent = new JMenu( "Reopen" );
		menu_file_recent.setFont( menuFont );
		menu_file_recent.setMnemonic( KeyEvent.VK_R );
		menu_file.add( menu_file_recent );

		//Save
		menu_file_save = new JMenuItem( "Save", loadImageIcon( "images/save.gif" ) );
		menu_file_save.setFont( menuFont );
		menu_file_save.setMnemonic( KeyEvent.VK_S );
		menu_file_save.setAccelerator(
			KeyStroke.getKeyStroke( KeyEvent.VK_S, ActionEvent.CTRL_MASK ) );
		menu_file_save.setActionCommand( "save" );
		menu_file_save.addActionListener( this );
		menu_file.add( menu_file_save );
		menu_file_save.setEnabled( false );

		//Save as
		menu_file_saveAs = new JMenuItem( "Save as...", loadImageIcon( "images/saveAs.gif" ) );
		menu_file_saveAs.setFont( menuFont );
		menu_file_saveAs.setMnemonic( KeyEvent.VK_A );
		menu_file_saveAs.setActionCommand( "saveAs" );
		menu_file_saveAs.addActionListener( this );
		menu_file.add( menu_file_saveAs );
		menu_file_saveAs.setEnabled( false );

                //Save all
                menu_file_saveAll = new JMenuItem( "Save all", loadImageIcon( "images/saveAll.gif" ) );
		menu_file_saveAll.setFont( menuFont );
		menu_file_saveAll.setMnemonic( KeyEvent.VK_L );
		menu_file_saveAll.setActionCommand( "saveAll" );
		menu_file_saveAll.addActionListener( this );
		menu_file.add( menu_file_saveAll );
		menu_file_saveAll.setEnabled( false );


		menu_file.addSeparator();	//-------------------------------------------
                
                //Page config
                menu_file_pageConfig =
			new JMenuItem( "Page Config...", loadImageIcon( "images/pageConfig.gif" ) );
		menu_file_pageConfig.setFont( menuFont );
		menu_file_pageConfig.setMnemonic( KeyEvent.VK_Y );
		menu_file_pageConfig.setActionCommand( "pageConfig" );
		menu_file_pageConfig.addActionListener( this );
		menu_file.add( menu_file_pageConfig );
                
		//Printer config (not added to the menu)
		menu_file_printConfig
			= new JMenuItem( "Printer config...", loadImageIcon( "images/printConfig.gif" ) );
		menu_file_printConfig.setFont( menuFont );
		menu_file_printConfig.setMnemonic( KeyEvent.VK_P );
		menu_file_printConfig.setActionCommand( "printConfig" );
		menu_file_printConfig.addActionListener( this );

		//Print
		menu_file_print = new JMenuItem( "Print...", loadImageIcon( "images/print.gif" ) );
		menu_file_print.setFont( menuFont );
		menu_file_print.setMnemonic( KeyEvent.VK_P );
		menu_file_print.setActionCommand( "print" );
		menu_file_print.setAccelerator(
			KeyStroke.getKeyStroke( KeyEvent.VK_P, ActionEvent.CTRL_MASK ) );
		menu_file_print.addActionListener( this );
		menu_file.add( menu_file_print );
		menu_file_print.setEnabled( false );
		
		//Print classes
		menu_file_printClasses = new JMenuItem( "Print classes...", loadImageIcon( "images/print.gif" ) );
		menu_file_printClasses.setFont( menuFont );
		menu_file_printClasses.setActionCommand( "printClasses" );
		menu_file_printClasses.addActionListener( this );
		menu_file.add( menu_file_printClasses );
		menu_file_printClasses.setEnabled( false );
		
		menu_file.addSeparator();	//-------------------------------------------

		//Close
		menu_file_close = new JMenuItem("Close", loadImageIcon( "images/close.gif" ) );
		menu_file_close.setFont( menuFont );
		menu_file_close.setMnemonic( KeyEvent.VK_C );
		menu_file_close.setActionCommand( "close" );
		menu_file_close.addActionListener( this );
		menu_file.add( menu_file_close );
		menu_file_close.setEnabled( false );

		//Exit
		menu_file_exit = new JMenuItem( "Exit", loadImageIcon( "images/exit.gif" ) );
		menu_file_exit.setFont( menuFont );
		menu_file_exit.setMnemonic( KeyEvent.VK_X );
		menu_file_exit.setActionCommand( "exit" );
		menu_file_exit.setAccelerator(
			KeyStroke.getKeyStroke( KeyEvent.VK_X, ActionEvent.CTRL_MASK ) );
		menu_file_exit.addActionListener( this );
		menu_file.add( menu_file_exit );

		//---Edit menu items---------------------------------------------------

		//Copy:
                menu_edit_copy = new JMenuItem( "Copy", loadImageIcon( "images/copy.gif" ) );
		menu_edit_copy.setFont( menuFont );
		menu_edit_copy.setMnemonic( KeyEvent.VK_C );
		menu_edit_copy.setActionCommand( "copy" );
		menu_edit_copy.setAccelerator(
			KeyStroke.getKeyStroke( KeyEvent.VK_C, ActionEvent.CTRL_MASK ) );
		menu_edit_copy.addActionListener( this );
		menu_edit_copy.setEnabled( false );
		menu_edit.add( menu_edit_copy );

                //Paste
                menu_edit_paste = new JMenuItem( "Paste", loadImageIcon( "images/paste.gif" ) );
		menu_edit_paste.setFont( menuFont );
		menu_edit_paste.setMnemonic( KeyEvent.VK_P );
		menu_edit_paste.setActionCommand( "paste" );
		menu_edit_paste.setAccelerator(
			KeyStroke.getKeyStroke( KeyEvent.VK_V, ActionEvent.CTRL_MASK ) );
		menu_edit_paste.addActionListener( this );
		menu_edit_paste.setEnabled( false );
		menu_edit.add( menu_edit_paste );

		//Cut
                menu_edit_cut = new JMenuItem( "Cut", loadImageIcon( "images/cut.gif" ) );
		menu_edit_cut.setFont( menuFont );
		menu_edit_cut.setMnemonic( KeyEvent.VK_U );
		menu_edit_cut.setActionCommand( "cut" );
		menu_edit_cut.setAccelerator(
			KeyStroke.getKeyStroke( KeyEvent.VK_X, ActionEvent.CTRL_MASK ) );
		menu_edit_cut.addActionListener( this );
		menu_edit_cut.setEnabled( false );
		menu_edit.add( menu_edit_cut );


		//Compile menu
		menu_compile_validate = new JMenuItem( "Validate", loadImageIcon( "images/validate.gif" ) );
		menu_compile_validate.setFont( menuFont );
		menu_compile_validate.setMnemonic( KeyEvent.VK_V );
		menu_compile_validate.setActionCommand( "validate" );
		menu_compile_validate.setAccelerator(
			KeyStroke.getKeyStroke( KeyEvent.VK_F7, 0) );
		menu_compile_validate.addActionListener( this );
		menu_compile.add( menu_compile_validate );

		menu_compile_compile = new JMenuItem( "Compile", loadImageIcon( "images/compile.gif" ) );
		menu_compile_compile.setFont( menuFont );
		menu_compile_compile.setMnemonic( KeyEvent.VK_C  );
		menu_compile_compile.setActionCommand( "compile" );
		menu_compile_compile.setAccelerator(
			KeyStroke.getKeyStroke( KeyEvent.VK_F9, 0) );
		menu_compile_compile.addActionListener( this );
		menu_compile.add( menu_compile_compile );
		
		//Generate doc...
		menu_compile_gendoc
			= new JMenuItem( "Generate docs..." );
		menu_compile_gendoc.setFont( menuFont );
		menu_compile_gendoc.setMnemonic( KeyEvent.VK_G );
		menu_compile_gendoc.setActionCommand( "gendoc" );
		menu_compile_gendoc.addActionListener( this );
		menu_compile.add( menu_compile_gendoc );


		//---Debug menu items
		menu_debug_debugger
			= new JMenuItem( "Debugger", loadImageIcon( "images/debugger.gif" ) );
		menu_debug_debugger.setFont( menuFont );
		menu_debug_debugger.setMnemonic(  KeyEvent.VK_D );
		menu_debug_debugger.setActionCommand( "debugger" );
		menu_debug_debugger.setAccelerator( 
		KeyStroke.getKeyStroke( KeyEvent.VK_F8, 0) );
		menu_debug_debugger.addActionListener( this );
		menu_debug.add( menu_debug_debugger );


		//---Options menu items
		menu_options_options
			= new JMenuItem( "Edit options...", loadImageIcon( "images/options.gif" ) );
		menu_options_options.setFont( menuFont );
		menu_options_options.setMnemonic( KeyEvent.VK_X );
		menu_options_options.setActionCommand( "options" );
		menu_options_options.addActionListener( this );
		menu_options.add( menu_options_options );

		//---Help menu items
		menu_help_help = new JMenuItem( "Help", loadImageIcon( "images/help.gif" ) );
		menu_help_help.setFont( menuFont );
		menu_help_help.setMnemonic( KeyEvent.VK_H );
		menu_help_help.setActionCommand( "help" );
		menu_help_help.setAccelerator(
			KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0) );
		menu_help_help.addActionListener( this );
		menu_help.add( menu_help_help );
		menu_help_help.setSelected( false );

		menu_help_about = new JMenuItem( "About", loadImageIcon( "images/about.gif" ) );
		menu_help_about.setFont( menuFont );
		menu_help_about.setMnemonic( KeyEvent.VK_A );
		menu_help_about.setActionCommand( "about" );
		menu_help_about.addActionListener( this );
		menu_help.add( menu_help_about );

		
	};	//end of createMenuItems

	
	/**
	 * Creates and add the designer modes toolbar.
	 */
	private void createDesignerToolbar() {
		
		desToolBar = new JToolBar( JToolBar.VERTICAL );
		desToolBar.setFloatable( false );
		designerPanel.add( desToolBar, BorderLayout.WEST );
		// Each setCurrentListener call below is paired with the newToggleButton call that follows it.
		// Keep the pairs together when reordering, or the buttons get the wrong creators.
		setCurrentToolBar( desToolBar );
				
		setCurrentListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// The selection-mode button forces any active creator tool off.
				Creator.forceDeactivate();
			}			
		} );
		desToolBar_cursor = newToggleButton( "arrowCursor", "Selection mode", true, desGroup );
		desToolBar_cursor.setSelected( true ); //the selection state	

		setCurrentListener( new PlaceCreator() );
		desToolBar_addPlace = newToggleButton( "place", "add a place", true, desGroup );
		
		setCurrentListener( new InterfaceCreator() );
		desToolBar_addInterface = newToggleButton( "interface", "add an interface", true, desGroup );
		
		setCurrentListener( new SuperplaceCreator() );
		desToolBar_addSuperplace = newToggleButton( "superplace", "add a superplace", true, desGroup );
		
		setCurrentListener( new PubPrivLinkCreator() );
		desToolBar_addPubPrivLink = newToggleButton( "pubPrivLink", "add a public-private link", true, desGroup );
		
		setCurrentListener( new PrivPubLinkCreator() );
		desToolBar_addPrivPubLink = newToggleButton( "privPubLink", "add a private-public link", true, desGroup );
		// The designer buttons stay disabled until update() sees a network with a page.
		setDesignerEnabled( false );	//will keep disabled until the user opens or creates a model

		//When the selected document window changes, we must deactivate the current creatorTool
		app.getMultiDrawArea().addChangeListener( new ChangeListener() {
			public void stateChanged( ChangeEvent e ) {
				//deactivate the creator tool
				Creator.forceDeactivate();
			}
		});
	};
	
	
	
	/**
	 * This is a simple dialog for output of compilation errors
	 */
	private static class MessagesDlg extends JDialog {

		private JScrollPane scp;
		private JTextArea ta;

		/**
		 * Constructs the dialog
		 */
		public MessagesDlg( JFrame owner, String title, String text ) {

			// Non-modal, so the compile worker calling show() is not blocked.
			super( owner, title, false );
			setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

			//Create a non-editable text area containing the
			//compilation messages
			ta = new JTextArea( text );
			ta.setFont( new Font( "Courier", Font.PLAIN, 12 ) );
			// Long compiler messages wrap instead of needing horizontal scrolling.
			ta.setLineWrap( true );
			ta.setMargin( new Insets( 10, 10, 10, 10 ) );
			ta.setEditable( false );

			//Create a scrollpane where the text area will be placed
			scp = new JScrollPane( ta );
			scp.setPreferredSize( new Dimension( 640, 400 ) );
			setContentPane( scp );
			pack();
		}


		/**
		 * Centers the dialog over its owner. For an owner of 1000x700 at (100,50) and a 660x420
		 * dialog: x = 170 + 100 = 270, y = 140 + 50 = 190. The owner must be showing on screen, or
		 * getLocationOnScreen fails.
		 */
		public void show() {

			Dimension preferredSize = getPreferredSize();
			Dimension ownerSize = getOwner().getSize();
			Point ownerLocation = getOwner().getLocationOnScreen();

			setLocation(
				( ownerSize.width - preferredSize.width ) / 2 + ownerLocation.x,
				( ownerSize.height - preferredSize.height ) / 2 + ownerLocation.y
			);

			super.show();

		}
		
	}	//class MessagesDlg
	
	
	/**
	 * Compilation OK notifier
	 */
	private static class CompileDlg extends JDialog {

		protected JLabel infoLabel;
		private App app;


		/**
		 * Constructs the dialog.
		 */
		public CompileDlg( JFrame owner ) {

			super( owner, "Compilation", false );
			app = App.getInstance();
			setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

			//Add a label
			JPanel panel = new JPanel( new BorderLayout() );
			setContentPane( panel );
			infoLabel = new JLabel( "  Compiling model...  " );
			panel.add( infoLabel, BorderLayout.CENTER );
			pack();
		}


		/**
		 * Centers inside a fixed 800x600 box anchored at the owner's top-left corner, whatever the
		 * owner's real size. A 200x40 dialog lands 300 pixels right of and 280 pixels below that
		 * corner.
		 */
		public void show() {

			Dimension preferredSize = getPreferredSize();
			Dimension fixedSize = new Dimension( 800, 600 );
			Point ownerLocation = getOwner().getLocationOnScreen();

			setLocation(
				( fixedSize.width - preferredSize.width ) / 2 + ownerLocation.x,
				( fixedSize.height - preferredSize.height ) / 2 + ownerLocation.y
			);

			super.show();

		}

	}
	
	/**
	 * Handles all initialization work.
	 */
	private class PostInit extends WindowAdapter {

		private MainFrame frame;
		private String fileName;

		PostInit( MainFrame mainFrame, String fileName ) {
			frame = mainFrame;
			this.fileName = fileName;		
		}

		public void windowOpened(WindowEvent e)  {

			//Show a warning dialog when using JDK 1.4.0
			if( System.getProperty( "java.version" ).startsWith( "1.4.0" ) ) {
				warn(	"<html><font color='red'><b>You\u00b4re running a JDK version 1.4.0</b></font>\n\n"
						+ "Due to JDK1.4.0 specific bugs this program may not \n"
						+ "allow the user to use the MELDENOR Compiler properly \n"
						+ "(error messages will not show up again after the first \n"
						+ "appearance of the error window). \n\n"
						+ "We recomend you to upgrade as soon as possible \n"
						+ "to version 1.4.1 or greater"
				);
			}

			//Load file passed by paramter (if any)
			boolean loadOk = false;
			if( fileName != null )
				loadOk = frame.loadModel( new File( fileName ) );
			
			//if no file was opened, start without a model
			if( !loadOk ) {
				App app = App.getInstance();
				app.setNetwork( null );	//no initial model
			}
			
		}
		
	};	//end of PostInit inner class

}
