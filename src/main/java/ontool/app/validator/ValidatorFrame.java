package ontool.app.validator;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ontool.app.App;
import ontool.app.AppFrame;
import ontool.model.NetworkModel;
import ontool.model.validator.Errors;
import ontool.model.validator.ValidationError;
import ontool.model.validator.Validator;

import org.apache.log4j.Category;

/**
 * Frame that will display validation messages.
 *
 * <p><b>The class must use a singleton design pattern.</b></p>
 *
 *
 *
 */
public class ValidatorFrame extends AppFrame implements ActionListener, Observer {
  
  // Loggers
  private static Category cat = Category.getInstance(ValidatorFrame.class);

  // Static attributes
  
  /** Instance of ValidatorFrame. */
  protected static ValidatorFrame instance = null;
  
  // Variables declaration
  
  /** Handle text messages. */
  protected JEditorPane textArea = null;
  
  // Attributes
  
  /** Optional validator to validate the model. */
  protected Validator validator = new Validator();

  // Constructor
  
  /** Get instance of ValidatorFrame. */
  public synchronized static ValidatorFrame getInstance() {
    // The frame is created lazily; both static accessors are synchronized, so only one frame is
    // built.
    if (instance == null)
      instance = new ValidatorFrame();
    return instance;
  }
  
  /** Show instance of ValidatorFrame. */
  public synchronized static void showInstance() {
    getInstance();
    // The constructor already shows a new frame, so this mainly re-shows and raises an existing
    // one.
    instance.setVisible(true);
    instance.toFront();
  }
  
  /** Constructor. */
  protected ValidatorFrame() {
    super("Model Validator");

    // The frame observes the app for SET_FILE; dispose() removes this observer.
    app.addObserver(this);

    // Create validator
    try {
      validator.loadSettings();    
    }
    catch (Exception e) {
      cat.error("Error loading validator settings.", e);
      error("Error loading validator settings! Consult the log file for further details.");
      // A null validator disables validation; actionPerformed, clearErrors and validate all check
      // for it.
      validator = null;
    }
    
    // Panel
		setIconImage(loadImageIcon("images/validate.gif").getImage());
    getContentPane().setLayout(new BorderLayout());

    // Text area to show errors
    textArea = new JEditorPane();
    textArea.setFont(new Font("Serif", Font.PLAIN, 12));
    textArea.setContentType("text/html");
    textArea.setEditable(false);

    textArea.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent e) {
					if (e.getEventType() == HyperlinkEvent.EventType.ENTERED)
						textArea.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					else if (e.getEventType() == HyperlinkEvent.EventType.EXITED)
						textArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					else if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						System.err.println(" Clicou em = " + e.getDescription());
						// Select the model named by the link, without the network's prefix
						String n = e.getDescription();
						// Link targets are full model names. The text up to the first '.' is
						// dropped, so "net.page.place" becomes "page.place"; without a '.',
						// indexOf gives -1 and the whole string is kept.
						app.setSelectedModel(app.getNetwork().findByRelativeName(n.substring(n.indexOf('.')+1)));
					}
				}

			} );

    // Use a scroll panel for long messages
    JScrollPane areaScrollPane = new JScrollPane(textArea);
    areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    areaScrollPane.setPreferredSize(new Dimension(500, 200));
    getContentPane().add(areaScrollPane, BorderLayout.CENTER);

    // Validate button
    JButton validateButton = new JButton("Validate");
    validateButton.setMnemonic(KeyEvent.VK_V);
    // actionPerformed matches this command string.
    validateButton.setActionCommand("validate");

    // Close button
    JButton closeButton = new JButton("Close");
    closeButton.setMnemonic(KeyEvent.VK_C);
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent report) {
        // Resetting the instance makes the next getInstance() build a fresh frame.
        instance = null;
        dispose();
      }
    });
    
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout());
    panel.add(validateButton);
    panel.add(closeButton);
    getContentPane().add(panel, BorderLayout.SOUTH);

    validateButton.addActionListener(this);
    
    // pack() sizes the frame from the scroll pane's preferred 500 by 200 before showing it.
    pack();
    setVisible(true);
  }

  // Observer method
	
  /** Update frame when app receives a new network. */
  public void update(Observable o, Object arg) {
    // Only SET_FILE notifications are handled; all other arguments are ignored.
    if (arg == "SET_FILE") {
      // No file - clear the messages
      if (app.getNetworkFile() == null) 
        textArea.setText(null);
      else validate(app.getNetwork()); // If new file, then validate
    }
  }

  // Action events
  
  /** User validation request. */
  public void actionPerformed(ActionEvent e) {
    // Validate model and show errors, if any
    if (e.getActionCommand().equals("validate")) {
      // Clear current errors
      clearErrors();
      // Now get model
      NetworkModel model = app.getNetwork();
      // If there's a net to validate and a validator ...
      if (model == null)
        error("No network to validate.");
      else if (validator == null)
        error("Settings not loaded - cannot validate.");
      else validate(model);
    }
  }
  
  // Helper methods
  
  /** Clear all error messages. */
  public void clearErrors() {
    textArea.setText("");
    if (validator != null)
      validator.resetErrors();
  }

  /** Validate network model. */
  public void validate(NetworkModel model) {
    if (model == null)  // No model to validate
      return;
    if (validator == null)  // Settings not loaded
      return;
    clearErrors();
    // Run validation
    validator.validate(model);
    String result = getHumanReadableDescription();
    // An empty result means the error list was empty.
    textArea.setText(result.equals("") ? "<font color='green'>No errors found. Good job!</font>" : result);
    cat.debug("Errors: " + validator.getErrorsAsString());
    // The network is marked validated only when there are no entries at all, warnings included.
    if (result.equals("")) 
    	App.getInstance().getNetwork().setValidated(true);
  }
  
  /** Get validator errors as an HTML table, or an empty string if there are none. */
  protected String getHumanReadableDescription() {
    // Level 0 entries are shown as yellow warnings and all other levels as red errors. Each
    // model's full name is the link target used by the hyperlink listener.
    List errors = validator.getErrors();
    if (errors.isEmpty())
      return "";
    StringBuffer str = new StringBuffer();
		str.append("<table width='100%' cellspacing='10' border='1'>");
    for (int i = 0; i < errors.size(); i++) {
      ValidationError error = (ValidationError)errors.get(i);
      // Add error string
      str.append((Errors.getError(error.getCode()).level == 0 ? "<tr bgcolor='#ffff88'><td>[code #"+error.getCode()+"] Warning " : "<tr bgcolor='#ff8888'><td>[code #"+error.getCode()+"] Error ") +
      " at model <a href='" + error.getModel().getFullName() + "'>" + error.getModel().getFullName() + "</a></font>: " +
      Errors.getError(error.getCode()).description);
      // Add notes
      if (error.getNotes() != null)
        str.append("  (obs: "+error.getNotes()+")\n");
			else
				str.append("</td></tr>");
    }
    str.append("</table>");
    return str.toString();
  }
  
  /** Get validator errors. */
  public List getErrors() {
    return validator.getErrors();
  }

  /** Dispose frame and delete observer. */
  public void dispose() {
    // The frame detaches from the app first, so a disposed frame gets no more SET_FILE updates.
    app.deleteObserver(this);
    super.dispose();
  }
}
// end of class ValidatorFrame
