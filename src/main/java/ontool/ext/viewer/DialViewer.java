/*
 * Shows a numeric value on a JFreeChart meter dial, with a hidden label below it that becomes
 * visible when the value is rejected. init builds the Gauge, getComponent hands it to the debugger
 * and refresh passes the held number into the meter's dataset. The dataset, plot and chart are
 * created once in the Gauge constructor and shared by every setter, so each change to ranges,
 * angle, title or legend acts on the live chart.
 */
package ontool.ext.viewer;

import com.jrefinery.chart.ChartPanel;
import com.jrefinery.chart.JFreeChart;
import com.jrefinery.chart.MeterLegend;
import com.jrefinery.chart.MeterPlot;
import com.jrefinery.chart.TextTitle;
import com.jrefinery.data.DefaultMeterDataset;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ontool.app.debugger.GenericViewer;
import ontool.app.debugger.ViewerInfo;
import ontool.ext.NumberHolder;

public class DialViewer extends GenericViewer {
  private Gauge gauge;

  public javax.swing.JComponent getComponent() {
    return gauge;
  }

  public void init() {
    gauge = new Gauge(0);
  }

  public void refresh() {
    gauge.setValue(((NumberHolder)getObject()).asNumber().doubleValue());
  }

  public void dispose() {
  }

  public static ViewerInfo getInfo() {
    // Registers the dial for NumberHolder objects under the name shown in the viewer list.
    ViewerInfo info = new ViewerInfo("ontool.ext.NumberHolder", "SuperGauge");
    info.setAuthor("Jane Doe");
    return info;
  }

  private class Gauge
      extends JPanel {
    private String title = "SuperGauge";

    /**
     * These six fields mirror the last ranges handed to the dataset, so the bounds can be read
     * back without asking it.
     */
    private double normalInitial;
    private double normalFinal;
    private double warningInitial;
    private double warningFinal;
    private double criticalInitial;
    private double criticalFinal;
    private JLabel error;
    private JFreeChart chart = null;
    private DefaultMeterDataset data = null;
    private MeterPlot meterplot = null;
    private MeterLegend legend = null;
    private ChartPanel chartPanel = null;

    public Gauge(int type) {

      super(new BorderLayout());

      // setRanges(double, double, double, double, double, double) uses the
      // given values to set ranges in the DefaultMeterDataset object.

      data = new DefaultMeterDataset();
      // Sets the normal range to 0 to 100 and leaves the warning and critical bands empty at 0 to
      // 0. The dataset already exists here, which setRanges needs because it writes into it.
      setRanges(0, 100, 0, 0, 0, 0);

      data.setBorderType(3);

      meterplot = new MeterPlot(data);
      // The dial sweeps 270 degrees.
      meterplot.setMeterAngle(270);
      meterplot.setDialType(2);
      meterplot.setInsets(new Insets(5, 5, 5, 5));

      // Builds the chart with no title text and, through the final false, without a legend.
      chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, meterplot,
                             false);
      chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 0, 1000,
          Color.blue));

      chartPanel = new ChartPanel(chart);

      add(chartPanel, BorderLayout.CENTER);

      error = new JLabel();
      error.setVisible(false);
      add(error, BorderLayout.SOUTH);

    }

    // Description: Sets a title to be displayed on the control.
    public void setTitle(String title) {
      this.title = title;

      // The nested setTitle("") takes the else branch and clears all current titles, so after
      // addTitle only the new title is shown.
      if ( (title != null) && !title.equals("")) {
        TextTitle chartTitle = new TextTitle(title);
        setTitle("");
        chart.addTitle(chartTitle);
      }
      else {
        chart.setTitles(new ArrayList());
      }

    }

    // Description: Sets the initial and final ranges for the normal, warning
    //              and critical areas.
    public void setRanges(double normalI, double normalF, double warningI,
                          double warningF, double criticalI,
                          double criticalF) {
      this.normalInitial = normalI;
      this.normalFinal = normalF;
      this.warningInitial = warningI;
      this.warningFinal = warningF;
      this.criticalInitial = criticalI;
      this.criticalFinal = criticalF;

      data.setNormalRange(new Double(normalI), new Double(normalF));
      data.setWarningRange(new Double(warningI), new Double(warningF));
      data.setCriticalRange(new Double(criticalI), new Double(criticalF));
    }

    // Description: Sets the angle for the meter.
    public void setMeterAngle(int angle) {
      meterplot.setMeterAngle(angle);
    }

    // Description: Show a legend on the control.
    public void showLegend(boolean show) {
      // Each true call builds a fresh legend labelled "Legend" and replaces any earlier one, and
      // false removes it.
      if (show) {
        legend = new MeterLegend(chart, "Legend");
        // Create a new chart legend labelled "Legend".
        chart.setLegend(legend);
      }
      else {
        chart.setLegend(null);
      }
    }

    /**
     * A rejected value leaves the dial at its previous reading and reveals the red label, and the
     * next accepted value hides the label again.
     */
    private void setValue(double value) {
      try {
        // The dataset throws an exception if the value is outside the valid range.
        data.setValue(new Double(value));
        error.setVisible(false);
      }
      catch (IllegalArgumentException ex) {
        error.setText("OUT OF MIN/MAX RANGE");
        error.setForeground(Color.red);
        error.setVisible(true);
      }
    }
  }
}
