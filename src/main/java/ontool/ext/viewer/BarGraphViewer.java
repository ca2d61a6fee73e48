/*
 * Shows a numeric value as a vertical bar beside read-only fields for the maximum, current and
 * minimum values. The debugger calls init to build the BarGraph panel, getComponent to embed it
 * and refresh to push the held number into it, so init must run before the other two. The value
 * passes from BarGraph.setValue into BarGraphPanel, which may raise its upper bound and repaints,
 * and the bound comes back as text for the Max field.
 */
package ontool.ext.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import ontool.app.debugger.GenericViewer;
import ontool.app.debugger.ViewerInfo;
import ontool.app.debugger.ViewerUtil;
import ontool.ext.NumberHolder;

public class BarGraphViewer extends GenericViewer {
  private BarGraph barGraph;

  public JComponent getComponent() {
    return barGraph;
  }

  public void init() {
    barGraph = new BarGraph();
  }

  public void refresh() {

    // Casts the watched object to NumberHolder, so any other type fails here with a
    // ClassCastException, and widens the number to double.
    barGraph.setValue(
             ( (NumberHolder) getObject()).asNumber().doubleValue());
  }

  public void dispose() {}

  /**
   * Declares the holder type this viewer handles and the name it is listed under.
   */
  public static ViewerInfo getInfo() {
    return new ViewerInfo("ontool.ext.NumberHolder", "BarGraph");
  }

  /**
   * Puts the bar panel and a six-row label/field column side by side in a horizontal box, padded
   * by empty panels on all four sides.
   */
  private class BarGraph
      extends JPanel {

    private double currentValue;
    private JPanel centerPanel;
    private JPanel infoPanel;
    private BarGraphPanel barGraphPanel;
    private JTextField maxV, minV;
    private JTextField currentV;

    private JLabel maxLabel, minLabel;
    private JLabel currentLabel;

    public BarGraph() {

      setLayout(new BorderLayout(5, 5));

      // ************** BARGRAPH ***********
      barGraphPanel = new BarGraphPanel();

      //*************** INFORMATION **********

      // Range and Current value information.
      infoPanel = new JPanel(new GridLayout(6, 1));
      infoPanel.setBorder(new EtchedBorder());

      maxLabel = new JLabel("Max");
      minLabel = new JLabel("Min");
      currentLabel = new JLabel("Current");
      // Starts from the panel's formatted upper bound, "10000.0" with the defaults, so the field
      // matches the scale from the first paint.
      maxV = new JTextField(barGraphPanel.getMaximumValue());
      maxV.setEditable(false);
      // Nothing updates the minimum field afterwards, so it keeps this text.
      minV = new JTextField("0.0");
      minV.setEditable(false);
      currentV = new JTextField("0.0");
      currentV.setEditable(false);

      infoPanel.add(maxLabel);
      infoPanel.add(maxV);
      infoPanel.add(currentLabel);
      infoPanel.add(currentV);
      infoPanel.add(minLabel);
      infoPanel.add(minV);

      //******************* THE GENERAL PANEL *******************
      setPreferredSize(new java.awt.Dimension(200, 200));

      centerPanel = new JPanel();
      centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));
      centerPanel.add(barGraphPanel);
      centerPanel.add(Box.createRigidArea(new java.awt.Dimension(20,
          this.getBounds().height - 40)));
      centerPanel.add(infoPanel);

      add(centerPanel, BorderLayout.CENTER);
      // These empty panels only add margin around the centre panel.
      add(new JPanel(), BorderLayout.NORTH);
      add(new JPanel(), BorderLayout.SOUTH);
      add(new JPanel(), BorderLayout.EAST);
      add(new JPanel(), BorderLayout.WEST);
    }

    /**
     * Updates the bar first because that call may raise the upper bound, so reading the Max text
     * afterwards shows the new bound.
     */
    public void setValue(double value) {
      barGraphPanel.setValue(value);
      currentValue = value;
      currentV.setText(String.valueOf(value));
      maxV.setText(barGraphPanel.getMaximumValue());
    }

    private class BarGraphPanel
        extends JPanel {

      /**
       * This currentValue belongs to the bar panel and is kept apart from the outer BarGraph field
       * of the same name.
       */
      private double minValue = 0, maxValue = 10000,
          currentValue = 0; //Minimum and maximum values of range
      private int xCoordinate; //x coordinate where bar starts
      private int width = 50, delta = 5, borderWidth = 2;
      private Font font = new Font("SansSerif", Font.BOLD, 12);
      private FontMetrics metrics;
      private java.text.DecimalFormat decimalFormat = new java.text.
          DecimalFormat("0.0");
      private Color barGraphColor, fontColor, borderColor;
      private EtchedBorder eBorder = new EtchedBorder();

      public BarGraphPanel(Color backgroundColor, Color barGraphColor,
                           Color borderColor,
                           Color fontColor, int xCoordinate, Font f) {
        // Field initializers have already run, so this call replaces the SansSerif font set at
        // declaration.
        setFont(f);
        this.barGraphColor = barGraphColor;
        this.borderColor = borderColor;
        this.fontColor = fontColor;
        this.xCoordinate = xCoordinate;

        setPreferredSize(new Dimension(100, 100));
        setMinimumSize(new Dimension(100, 100));

        this.repaint();
      }

      public BarGraphPanel() {
        this(Color.white, Color.red, Color.black, Color.blue, 50,
             ViewerUtil.smallFont);
      }

      public void setFont(Font font) {
        this.font = font;
        this.repaint();
      }

      /**
       * Maps a value linearly so that maxValue lands near the top border and minValue at the
       * bottom. For example, with height 104 and borderWidth 2, H is 100, alfa 3 and beta 102.
       * With the range 0 to 10000, the value 5000 gives (102*5000 + 3*5000)/10000 = 52.5, which
       * paint truncates to 52.
       */
      private double toScreenCoord(double y) {

        double H = this.getBounds().height - (2 * borderWidth);
        double alfa = borderWidth + 1;
        double beta = borderWidth + H;

        return ( (beta * (maxValue - y)) + (alfa * (y - minValue))) /
            (maxValue - minValue);
      }

      /**
       * Raises the upper bound by ten percent when the value passes 80 percent of it, for example
       * max 10000 and value 9000 give 11000. It grows by only one step per call.
       */
      public void setValue(double v) {
        currentValue = v;
        if (currentValue > (.8 * maxValue)) {
          maxValue = (1.1) * maxValue;
        }
        this.repaint();
      }

      public void setMinimumValue(double value) {
        minValue = value;
      }

      public void setMaximumValue(double value) {
        maxValue = value;
      }

      public void setBarGraphicColor(Color c) {
        barGraphColor = c;
        this.repaint();
      }

      public void setXCoordinate(int x) {
        xCoordinate = x;
      }

      public void setWidth(int width) {
        this.width = width;
      }

      /**
       * Formats with one decimal place, so 11000 becomes "11000.0".
       */
      public String getMaximumValue() {
        return decimalFormat.format(maxValue);
      }

      public void paint(Graphics g) {

        Rectangle rec = this.getBounds();
        int y = (int) (toScreenCoord(currentValue));

        super.paintComponent(g);

        g.setColor(barGraphColor);
        // The bar runs from the mapped y down to borderWidth above the bottom. With height 104 and
        // y 52 it is 50 pixels tall, and the outline and etched border are drawn over it
        // afterwards.
        g.fillRect(xCoordinate, y, width, rec.height - y - borderWidth);

        g.setColor(borderColor);
        g.drawRect(xCoordinate - 1, borderWidth, width + 1,
                   rec.height - (2 * borderWidth) - 1);
        eBorder.paintBorder(this, g, rec.x, rec.y, rec.width, rec.height);
      }
    }
  }
}
