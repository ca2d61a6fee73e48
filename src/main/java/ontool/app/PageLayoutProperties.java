/*
 * Modal dialog that edits the App's PageLayout: six margin fields and a paper-size combo are
 * filled from it, and Apply or OK parses them and writes them back into that same object. The
 * constructor fetches the layout first. createBasicComponents then installs the content pane, with
 * optionsPanel in the center and the button bar below, and createLayout fills optionsPanel,
 * reading the layout to seed the fields. The four buttons are routed by action command through
 * actionPerformed. A parse failure in getDoubleValue shows a warning and throws, and the
 * inputError flag set by processApply keeps processOK from closing the dialog.
 */
package ontool.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to edit the page layout attributes associated to the
 * <I>OnTool</I> pages.
 */
public class PageLayoutProperties
  extends JDialog

  implements ActionListener {

    /* class attributes */
  public static final boolean DEBUG= false;
  public static final boolean DEBUG_E= false;

    /* help constants */
  public static final int YES = 0;
  /**
   * YES (0), NO and CANCEL are indices into the option arrays of selectYN and selectYNC, usable
   * both as the default argument and to compare with the returned choice.
   */
  public static final int NO = 1;
  public static final int CANCEL = 2;
    
    /* attributes */
  protected App app= App.getInstance();

  protected JButton okButton;
  protected JButton cancelButton;
  protected JButton helpButton;
  protected JButton applyButton;
  protected JPanel  optionsPanel;
  protected JFrame owner;

  private JLabel leftLabel;
  private JTextField leftText;
  private JLabel rightLabel;
  private JTextField rightText;
  private JLabel topLabel;
  private JTextField topText;
  private JLabel bottomLabel;
  private JTextField bottomText;
  private JLabel footerLabel;
  private JTextField footerText;
  private JLabel headerLabel;
  private JTextField headerText;
  private JLabel widthLabel;
  private JTextField widthText;
  private JLabel heightLabel;
  private JTextField heightText;
  private JLabel paperLabel;
  private JComboBox paperCombo;
  private JLabel fig;
  /**
   * Set by processApply when a field fails to parse or a layout setter throws a runtime exception,
   * and read by processOK to decide whether to close.
   */
  private boolean inputError;
  /**
   * Fetched from the app once at construction; processApply writes into this object and
   * getPageLayout returns it.
   */
  private PageLayout pagelayout;
  private PageFormat pageFormat;

  
    /* constructor */

    /**
     * Basic constructor
     *
     * @param  frame parent frame
     */
  public PageLayoutProperties(JFrame frame) {
    super(frame, "Page Layout Properties", true);
    owner= frame;
    optionsPanel= new JPanel();
    // The layout must be fetched before createLayout, which reads it to seed every field and the
    // combo.
    pagelayout = app.getPageLayout();
    pageFormat = app.getPageFormat();
    // Installs the content pane and button bar around optionsPanel; createLayout then fills
    // optionsPanel, and pack sizes the dialog to the finished content.
    createBasicComponents(optionsPanel);
    inputError= false;
    createLayout(optionsPanel);
    pack();

  }


    /* methods  */

    /** Easy & handy function to create the dialog layout. To be overriden
     *  to create the new window's look & feel.
     */
  public void createLayout(JPanel optionsPanel) {
    GridBagLayout gridbag= new GridBagLayout();
    GridBagConstraints gbc= new GridBagConstraints();
    optionsPanel.setLayout(gridbag);
    // One constraints object is reused for all four cells, so fill, insets and weight apply to
    // each; GridBagLayout.setConstraints keeps a copy, so later changes to gridx and gridy do not
    // move components already registered.
    gbc.fill= GridBagConstraints.HORIZONTAL;
    gbc.insets= new Insets(3, 3, 3, 3);
    gbc.weightx= 0.5;

    // Current paper size, used for the width and height fields and for the combo's initial
    // selection.
    PageLayout.PageSize size = pagelayout.getCurrentSize();
    // margins
    final JPanel marginPanel = new JPanel(new GridLayout(4, 2));
    marginPanel.setBorder(BorderFactory.createTitledBorder("Margins:"));
    leftLabel = new JLabel("Left:");
    leftText = new JTextField(String.valueOf(pagelayout.getLeftMargin()));
    marginPanel.add(leftLabel);
    marginPanel.add(leftText);
      
    rightLabel = new JLabel("Right:");
    rightText = new JTextField(String.valueOf(pagelayout.getRightMargin()));
    marginPanel.add(rightLabel);
    marginPanel.add(rightText);
      
    topLabel = new JLabel("Top:");
    topText = new JTextField(String.valueOf(pagelayout.getTopMargin()));
    marginPanel.add(topLabel);
    marginPanel.add(topText);
      
    bottomLabel = new JLabel("Bottom:");
    bottomText = new JTextField(String.valueOf(pagelayout.getBottomMargin()));
    marginPanel.add(bottomLabel);
    marginPanel.add(bottomText);
    // internal margins
    final JPanel intmarginPanel = new JPanel(new GridLayout(2, 2));
    intmarginPanel.setBorder(BorderFactory.createTitledBorder("Internal margins:"));
    headerLabel = new JLabel("Header:");
    headerText = new JTextField(String.valueOf(pagelayout.getHeaderMargin()));
    intmarginPanel.add(headerLabel);
    intmarginPanel.add(headerText);
    footerLabel = new JLabel("Footer:");
    footerText = new JTextField(String.valueOf(pagelayout.getFooterMargin()));
    intmarginPanel.add(footerLabel);
    intmarginPanel.add(footerText);
    // paper measures
    final JPanel paperPanel = new JPanel(new GridLayout(3,2));
    paperPanel.setBorder(BorderFactory.createTitledBorder("Paper size:"));
    widthLabel = new JLabel("Width:");
    widthText = new JTextField(String.valueOf(size.getWidth()));
    // Width and height are display only; updateSizes refreshes them from the combo, and
    // processApply never reads them.
    widthText.setEnabled(false);
    paperPanel.add(widthLabel);
    paperPanel.add(widthText);
      
    heightLabel = new JLabel("Height:");
    heightText = new JTextField(String.valueOf(size.getHeight()));
    heightText.setEnabled(false);
    paperPanel.add(heightLabel);
    paperPanel.add(heightText);
      
    paperLabel = new JLabel("Paper format:");
    paperCombo = new JComboBox(pagelayout.getSizes());
    paperPanel.add(paperLabel);
    paperPanel.add(paperCombo);
      
    // Selected before the listener is attached, so this initial selection does not run
    // updateSizes; the fields already show this size.
    paperCombo.setSelectedItem(size);
    paperCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateSizes();
      }
    }
    );
    fig = new JLabel(app.loadImageIcon("images/pageMeasures.gif"));
    fig.setBorder(BorderFactory.createTitledBorder("Paper Measures:"));
    // The margins, internal margins and paper panels stack in column 0 at rows 0 to 2; the figure
    // sits in column 1 and spans those three rows through gridheight 3.
    gbc.gridx= 0;
    gbc.gridy= 0;
    gridbag.setConstraints(marginPanel, gbc);
    optionsPanel.add(marginPanel);
    gbc.gridx= 0;
    gbc.gridy= 1;
    gridbag.setConstraints(intmarginPanel, gbc);
    optionsPanel.add(intmarginPanel);
    gbc.gridx= 0;
    gbc.gridy= 2;
    gridbag.setConstraints(paperPanel, gbc);
    optionsPanel.add(paperPanel);
    gbc.gridx= 1;
    gbc.gridy= 0;
    gbc.gridheight= 3;
    gridbag.setConstraints(fig, gbc);
    optionsPanel.add(fig);
  }

    /** Process apply command */
  public void processApply() {
    // Cleared first so that a failure from an earlier Apply does not block OK once the fields are
    // corrected.
    inputError= false;
    try {
        // All six arguments are parsed left to right before setMargins runs. The first bad field
        // (in the order top, left, bottom, right, header, footer) throws, so neither setter is
        // called, the layout keeps its old values, and only that field is named in the warning.
        pagelayout.setMargins(getDoubleValue(topText), getDoubleValue(leftText), 
                              getDoubleValue(bottomText), getDoubleValue(rightText), 
                              getDoubleValue(headerText), getDoubleValue(footerText));
        pagelayout.setCurrentSize((PageLayout.PageSize)paperCombo.getSelectedItem());
    } 
    catch (RuntimeException e) {
      inputError= true;
    }
  }

    /** process OK option */
  public void processOK() {
    // Apply runs first; the dialog closes only if Apply raised no error, so a bad value leaves it
    // open with the warning shown.
    processApply();
    if (!inputError) {
      dispose();
    }
  }
  
  /**
    * Obtains the page layout.
    */
  public PageLayout getPageLayout() {
      return pagelayout;
  }

  
  // updates the text fields for width & height
  private void updateSizes() {
      // Called only from the combo's listener; the cast relies on every combo item being a
      // PageLayout.PageSize from getSizes.
      PageLayout.PageSize size = (PageLayout.PageSize)paperCombo.getSelectedItem();
      widthText.setText(String.valueOf(size.getWidth()));
      heightText.setText(String.valueOf(size.getHeight()));
  }
  /** action dispatcher */
  public void actionPerformed(ActionEvent ev) {
    // The commands are the ones set in createBasicComponents, and any other command is ignored.
    // The combo's own action events go to its anonymous listener, not here.
    String actionCommand= ev.getActionCommand();
    if (actionCommand.equals("ok"))
      processOK();
    else if (actionCommand.equals("cancel"))
      processCancel();
    else if (actionCommand.equals("help"))
      processHelp();
    else if (actionCommand.equals("apply"))
      processApply();
  }

    /** basic event for cancelation */
  public void processCancel() {
    // Disposes without writing anything, but values already written by an earlier Apply stay in
    // the layout.
    dispose();
  }

    /** this button help should be adapted */
  public void processHelp() {
    info("Sorry, this is not yet available.");
  }

    /** scheleton to build dialog options */
  private void createBasicComponents(JPanel optionsPanel) {
    // Closing the window disposes it like Cancel, without applying the fields.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    JPanel pane= new JPanel(new BorderLayout());
    setContentPane(pane);
    JPanel buttonPanel= new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pane.add(optionsPanel, BorderLayout.CENTER);
    pane.add(buttonPanel, BorderLayout.SOUTH);
    okButton= new JButton("OK");
    okButton.setActionCommand("ok");
    okButton.addActionListener(this);
    buttonPanel.add(okButton);
    applyButton= new JButton("Apply");
    applyButton.setActionCommand("apply");
    applyButton.addActionListener(this);
    buttonPanel.add(applyButton);
    cancelButton= new JButton("Cancel");
    cancelButton.setActionCommand("cancel");
    cancelButton.addActionListener(this);
    buttonPanel.add(cancelButton);
    helpButton= new JButton("Help");
    helpButton.setActionCommand("help");
    helpButton.addActionListener(this);
    buttonPanel.add(helpButton);
    // Disabled, so the Help button never reaches processHelp.
    helpButton.setEnabled(false);
  }

    /** utility function for getting double values from textfields */
  public double getDoubleValue(JTextField entry) {
    // Parses the whole text with Double.parseDouble, so "12.5" gives 12.5. Empty or non-numeric
    // text shows a warning quoting it and throws a plain RuntimeException, which processApply
    // turns into inputError.
    double value= 0.0;
    String valueString;
    boolean error= false;
    valueString= entry.getText();
    try {
      value= Double.parseDouble(valueString);
    } catch (NumberFormatException e) {
      error= true;
    }
    if (error) {
      warn("Invalid number: `" + valueString +"'");
      throw new RuntimeException();
    }
    return value;
  }

  /** 
   * utility function to get int values from textfields.
   *
   * @param entry the JTextField component.
   */
  public int getIntValue(JTextField entry) {
    // Same contract as getDoubleValue but uses Integer.parseInt, so "12.5" is rejected here.
    int value= 0;
    String valueString;
    boolean error= false;
    valueString= entry.getText();
    try {
      value= Integer.parseInt(valueString);
    } catch (NumberFormatException e) {
      error= true;
    }
    if (error) {
      warn("Invalid number: `" + valueString +"'");
      throw new RuntimeException();
    }
    return value;
  }


    /** information dialog */
  public void info(String msg) {
    JOptionPane.showMessageDialog(getOwner(), msg, "Information",
      JOptionPane.INFORMATION_MESSAGE);
  }

    /** Simple wrapper for Yes-No options */
  public int selectYN(String caption, String msg, int def) {
    Object options[] = {"Yes", "No"};
    // def indexes the two-element options array, so it must be YES or NO here; the result is the
    // chosen index, or JOptionPane.CLOSED_OPTION (-1) if the dialog is closed.
    int sel= JOptionPane.showOptionDialog(getOwner(), msg, caption,
      JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
      null, options, options[def]);
    return sel;
  }


    /** Simple wrapper for Yes-No-Cancel options */
  public int selectYNC(String caption, String msg, int def) {
    Object options[] = {"Yes", "No", "Cancel"};
    // def may be YES, NO or CANCEL; the result is the chosen index, matching those constants, or
    // -1 when the dialog is closed without a choice.
    int sel= JOptionPane.showOptionDialog(getOwner(), msg, caption,
      JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
      null, options, options[def]);
    return sel;
  }

    /** a more handy method to set the dialog visible */
  public void show() {
    // Centers the dialog over its owner. For example, an 800x600 owner at (100, 50) and a 400x300
    // dialog give ((800-400)/2+100, (600-300)/2+50) = (300, 200). A dialog larger than its owner
    // gets a negative offset and starts left of or above it. getLocationOnScreen requires the
    // owner to be showing.
    Dimension sd= getPreferredSize();
    Dimension rd= getOwner().getSize();
    Point parentLocation= getOwner().getLocationOnScreen();
    setLocation(((rd.width-sd.width)/2)+parentLocation.x,
      ((rd.height-sd.height)/2)+parentLocation.y);
    // Because the dialog is modal, super.show blocks until the dialog is disposed.
    super.show();
  }

    /** warning dialog */
  public void warn(String msg) {
    // Called by the parse helpers before they throw; blocks until the message is dismissed.
    JOptionPane.showMessageDialog(getOwner(), msg, "Warning",
      JOptionPane.ERROR_MESSAGE);
  }
}
