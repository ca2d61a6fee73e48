/*
 * Runs a step-by-step install wizard in a fixed 650x425 frame with a banner, a title line, a card
 * area and Previous/Next/Cancel buttons. A subclass registers StepPanel pages with addStep. Each
 * Next or Previous press shifts pageIndex and calls updatePanel, which shows that page, sets its
 * title and calls its enter. Pages can toggle the buttons, switch to a final Close state, and use
 * helpers that load bundled resources, choose and create directories, write text files and run
 * chmod. makeExecutable, saveTextFile and mkdir given a relative path build on installDir, so
 * setInstallDir comes first; failures surface as RuntimeException.
 */
package installer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

public abstract class
BaseInstaller
extends JFrame {
	public static final boolean
	DEBUG= false;

	protected static final String
	EOL= System.getProperty("line.separator");

	protected Font
	titleFont= new Font("times", Font.BOLD, 28),
	textFont= new Font("Times", Font.PLAIN, 14);

	private boolean
	firstUpdate = true;

	/**
	 * pageIndex selects the shown entry of pages; lastPageIndex keeps the value pageIndex had
	 * before the latest Previous or Next move.
	 */
	protected int
	pageIndex = 0,
	lastPageIndex = 0;

	/**
	 * Holds the StepPanel objects in addStep order, and that order is the navigation order.
	 */
	protected Vector
	pages = new Vector();

	private JButton
	nextButton,
	previousButton,
	cancelButton;

	private CardPanel
	stepPanel;

	private JPanel
	navPanel;

	private JLabel
	titleLabel,
	imageLabel;

	private JPanel
	contentPanel;

	/**
	 * Once true, the Next button, relabelled Close, exits the program instead of advancing.
	 */
	boolean finalStep = false;

	/**
	 * Null until setInstallDir runs.
	 */
	protected String installDir;

	public BaseInstaller() {
		super("BaseInstaller");

		// install navigation panel
		navPanel= new JPanel();
		navPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		navPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		previousButton= new JButton("< Previous");
		previousButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				previousStep();
			}
		});
		navPanel.add(previousButton);

		nextButton= new JButton("Next >");
		nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(!finalStep) {
					nextStep();
				}
				else {
					System.exit(0);
				}
			}
		});
		navPanel.add(nextButton);

		cancelButton= new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		navPanel.add(cancelButton);
		getContentPane().setLayout(new BorderLayout());

		contentPanel= new JPanel();
		contentPanel.setLayout(new BorderLayout());

		titleLabel= new JLabel("");
		titleLabel.setFont(titleFont);

		stepPanel= new CardPanel();
		stepPanel.setBackground(Color.gray);

		// loadImageIcon throws when this resource is not on the classpath, so the frame cannot be
		// built without it.
		imageLabel= new JLabel(loadImageIcon("/installer/meldenor/banner.gif"));

		getContentPane().add(imageLabel, BorderLayout.WEST);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.add(stepPanel, BorderLayout.CENTER);
		contentPanel.add(navPanel, BorderLayout.SOUTH);
		contentPanel.add(titleLabel, BorderLayout.NORTH);

		addWindowListener(
			new WindowAdapter() {
				@Override
				public void windowActivated(WindowEvent event) {
					toFront();
				}

				@Override
				public void windowClosing(WindowEvent event) {
					cancel();
				}
			}
		);
		// The window stays open unless cancel() ends the program.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// pack sizes the frame from the getPreferredSize override before centerOnScreen reads the
		// bounds.
		pack();
		centerOnScreen();
		setResizable(false);
		setVisible(true);
	}	

	public void centerOnScreen() {
		Dimension scrnsize= getToolkit().getScreenSize();
		Rectangle rect = getBounds();
		// With a 1920x1080 screen and the 650x425 frame, the corner goes to ((1920-650)/2,
		// (1080-425)/2) = (635, 327), integer division dropping the half.
		setLocation(
				(scrnsize.width-rect.width) / 2,
				(scrnsize.height-rect.height) / 2
		);
		super.setVisible(true);
		requestFocus();
	}

	/**
	 * init runs once, after the page is in both the card panel and the list; adding a page does
	 * not show it, since only updatePanel does.
	 */
	public void addStep(StepPanel page) {
		this.stepPanel.add(page);
		this.pages.add(page);
		page.init();
		System.err.println("addStep: " + page.getTitle());
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(650, 425);
	}

	private void previousStep() {
		this.lastPageIndex= this.pageIndex;
		// No bounds check: moving before the first page or past the last makes pages.get in
		// updatePanel throw.
		this.pageIndex--;
		updatePanel();
	}

	private void nextStep() {
		this.lastPageIndex= this.pageIndex;
		this.pageIndex++;
		updatePanel();
	}

	public void setNextEnabled(boolean state) {
		this.nextButton.setEnabled(state);
	}

	public void setPreviousEnabled(boolean state) {
		this.previousButton.setEnabled(state);
	}

	protected void updatePanel() {
		StepPanel newpage= (StepPanel)pages.get(pageIndex);
		this.stepPanel.showCard(newpage);
		this.titleLabel.setText( " " + newpage.getTitle() );
		// enter runs on every visit, after the page is shown and titled, so a page can reset its
		// fields or the button states each time.
		newpage.enter();
		validate();
	}

	protected void setFinalStep() {
		this.cancelButton.setEnabled(false);
		this.nextButton.setText("Close");
		this.previousButton.setEnabled(false);
		this.finalStep= true;
	}

	protected void cancel() {
		String optYes= "Yes, leave now";
		String optNo= "No";
		Object[] options = {optYes, optNo};
		int rc= JOptionPane.showOptionDialog(
				this,
				"Are you sure you want leave " +
				"\n" +
				"the Install Wizard?",
				"Question",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				optYes);

		// Results follow the options array: 1 is "No" and just returns, 0 exits, and closing the
		// dialog gives -1, which matches neither, so the wizard stays open.
		if (rc == 1) {
			return;
		}
		else if (rc == 0) {
			dispose();
			System.exit(0);
		}
	}

	private String toBasename(String fileName) {
		String name= fileName.trim();

		if (name.length() == 0) {
			throw new RuntimeException(
				"invalid file name " +
				"[" + fileName + "]"
			);
		}

		// With '/' as separator, " /opt/app/run.sh " trims to a path whose basename is "run.sh";
		// "run.sh" has no separator and is returned as is; "/opt/app/" ends in one and is
		// rejected.
		int index= name.lastIndexOf(File.separatorChar);
		// non path file name

		if (index == -1) {
			return name;
		}

		if (index == name.length() - 1) {
			throw new RuntimeException(
				"file is directory " +
				"[" + fileName + "]"
			);
		}

		return name.substring(index+1, name.length());
	}

	protected String chooseDir(String basename) {
		FileChooser chooser= new FileChooser(basename);
		chooser.setFileFilter( new DirectoryFilter() );
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int rc= chooser.showDialog(
			this,
			"Install Directory"
		);

		// Any other result, such as cancel, hands back the starting directory unchanged.
		if (rc == JFileChooser.APPROVE_OPTION) {
			File f= chooser.getSelectedFile();
			return f.toString();
		}
		return basename;
	}

	protected String getFile(String basename) {
		// getResource gives null for a missing resource, so the resource must exist here.
		URL ref= getClass().getResource(basename);
		return ref.getFile();
	}

	protected String getInstallDir() {
		return this.installDir;
	}

	protected ImageIcon loadImageIcon(String location) {
		URL ref= getClass().getResource(location);
		if (ref == null) {
			throw new RuntimeException("could not load resource '"+location+"'");
		}
		return new ImageIcon(ref);
	}

	protected String loadText(String location) {
		StringBuffer sb= new StringBuffer();
		try {
			BufferedReader br= new BufferedReader(
				new InputStreamReader(
					getClass().getResourceAsStream(location)
				)
			);

			String line;
			// Each line, the last included, is rebuilt ending in "\n" whatever the platform EOL.
			while((line= br.readLine()) != null) {
				sb.append(line).append("\n");
			}
			br.close();
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
			throw new RuntimeException("could not load file");
		}
		return sb.toString();
	}

	protected void makeExecutable(String baseDir, String fileName) {
		// Owner may write; everybody may read and run. The path is one argument, spaces and all.
		String[] cmd= {
			"chmod", "755",
			getInstallDir() +
			File.separator +
			baseDir +
			File.separator + 
			fileName };

		// With installDir "/opt/app", baseDir "bin" and fileName "run.sh" the target is
		// "/opt/app/bin/run.sh"; a nonzero chmod exit throws.
		runSystemCommand(cmd);
	}

	protected void mkdir(String dir) {
		File f= new File(dir);
		// Relative names resolve under installDir, so "bin" with installDir "/opt/app" becomes
		// "/opt/app/bin".
		if (!f.isAbsolute()) {
			if (getInstallDir() == null) {
				throw new RuntimeException(
					"Supplied directory " +
					"[" + dir + "] is relative " +
					"and install " +
					"dir was not yet set"
				);
			}

			f= new File(getInstallDir(), dir);
		}

		if (f.exists() && !f.isDirectory()) {
			throw new RuntimeException(
				"could not create directory " +
				"[" + f + "], regular file exists" + 
				"with the same name."
			);			
		}

		// The result of mkdirs is not used; success is judged after it, so a directory that
		// already exists and is writable passes.
		f.mkdirs();

		if (f.exists() && f.canWrite()) {
			return;
		}

		throw new RuntimeException(
			"could not create directory " +
			"[" + f + "] properly"
		);
	}


	protected void runSystemCommand(String[] cmd) {
		try {
			Process proc= Runtime.getRuntime().exec(cmd);

			BufferedReader br= new BufferedReader(
				new InputStreamReader(proc.getInputStream())
			);

			StringBuffer sb= new StringBuffer();

			String line;
			// Standard output is read to its end before waitFor, so a child that prints a lot
			// cannot stall on a full pipe; the collected text is then dropped.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			// A nonzero exit throws inside the try, is caught below and rethrown with the same
			// message after the stack trace prints.
			if (proc.waitFor() != 0) {
				throw new RuntimeException(
					"could not exec " +
					"'" + String.join(" ", cmd) + "' command."
				);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(
				"could not exec " +
				"'" + String.join(" ", cmd) + "' command."
			);
		}
	}

	protected void saveTextFile(String baseDir, String fileName, String text) {
		try {
			// The path is installDir/baseDir/fileName; that directory must already exist, and an
			// existing file is replaced.
			BufferedWriter bw= new BufferedWriter(
				new FileWriter(
					getInstallDir() +
					File.separator +
					baseDir +
					File.separator + 
					fileName
				)
			);
			PrintWriter pw= new PrintWriter(bw);
			pw.print(text);
			pw.close();
		}
		catch(IOException ex) {
			throw new RuntimeException(
				"could not save text file " +
				"'" + fileName + "'."
			);
		}
	}

	protected void setInstallDir(String dir) {
		File f= new File(dir);

		if (!f.isAbsolute()) {
			throw new RuntimeException(
				"Install dir must be absolute " + 
				"[" + dir + "]"
			);
		}

		// The field is set before mkdir, so it stays set even when creating the directory throws.
		this.installDir= dir;
		mkdir(dir);
	}

	protected boolean isUnix() {
		// Judges a Unix-like host by both the line separator and the path separator.
		return (EOL.equals("\n") && File.separator.equals("/"));
	}

	/**
	 * Opens at the given starting directory; its overrides only pass through to JFileChooser.
	 */
	protected class FileChooser extends JFileChooser {
		public final boolean DEBUG= false;

		public FileChooser(String dir) {
			super(dir);
		}

		public void approveSelection() {
			super.approveSelection();
		}

		protected void fireActionPerformed(String event) {
			super.fireActionPerformed(event);
		}
	}

	public class DirectoryFilter extends FileFilter {
		@Override
		public boolean accept(File f) {
			// The chooser lists only directories this process can write to.
			return (f.isDirectory() && f.canWrite());
		}

		@Override
		public String getDescription() {
			return "Directories";
		}
	}


	/**
	 * Inner, not static: each page belongs to a BaseInstaller and uses its textFont, loadText and
	 * setNextEnabled. Subclasses put one-time setup in init and per-visit work in enter; the
	 * title, "UNDEF" until set, is shown above the page.
	 */
	public abstract
	class StepPanel
	extends JPanel {

		private String
		title= "UNDEF";

		public StepPanel() {
			super();
			this.setLayout(new BorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		}

		public void init() {}
		public void enter() {}

		private Dimension
		dim= new Dimension(500, 400);

		public String getTitle() {return this.title; }
		public void setTitle(String title) {this.title= title; }

		protected JTextArea createTextArea(String text) {
			return createTextArea(text, textFont);
		}

		protected JTextArea createTextArea(String text, Font font) {
			JTextArea ta= new JTextArea(text);
			ta.setEditable(false);
			ta.setFont(font);
			ta.setMargin(new Insets(10, 8, 8, 10));
			return ta;
		}

		protected JScrollPane htmlView(String location) {
			return docView("text/html", location);
		}

		protected JScrollPane textView(String location) {
			return docView("text/plain", location);
		}

		/**
		 * mediaType picks the editor kit, so the loaded text renders as HTML or as plain text.
		 */
		protected JScrollPane docView(String mediaType, String location) {
			JEditorPane jep= new JEditorPane(
				mediaType,
				loadText(location)
			);
			jep.setEditable(false);

			jep.setBackground(new Color(204,204,204));
			JScrollPane jsp= new JScrollPane(jep);
			jep.setMargin(new Insets(1, 15, 1, 15));
			return jsp;
		}

		protected JCheckBox makeAgreeCheckBox(String text, boolean state) {
			final JCheckBox cb= new JCheckBox(text, state);

			cb.setHorizontalAlignment(SwingConstants.CENTER);

			cb.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Next follows the box only on clicks; the starting state passed in is not
					// applied to Next until the user clicks once.
					setNextEnabled( ((JCheckBox)e.getSource()).isSelected());
				}
			});

			return cb;
		}
	}
}
