/*
 * Shows a number on a JFreeChart thermometer inside a grid-layout panel, and refresh casts the
 * watched object to NumberHolder and forwards its double value.
 */
package ontool.ext.viewer;

import com.jrefinery.chart.JThermometer;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;

import ontool.app.debugger.GenericViewer;
import ontool.app.debugger.ViewerInfo;
import ontool.ext.NumberHolder;

public class ThermometerViewer extends GenericViewer {

  private Thermometer thermometer;

  public ThermometerViewer() {
  }

  public javax.swing.JComponent getComponent() {
    return thermometer;
  }

  public void init() {
    thermometer = new Thermometer();
  }

  public void refresh() {
    thermometer.setValue(((NumberHolder)getObject()).asNumber().doubleValue());
  }

  public void dispose() {
  }

  public static ViewerInfo getInfo() {
    return new ViewerInfo("ontool.ext.IntHolder", "Thermometer");
  }

  private class Thermometer
      extends JPanel {
    private JThermometer thermo = new JThermometer();

    public Thermometer() {

      super(new GridLayout());

      // The thermometer reads zero until the first refresh arrives.
      thermo.setValue(0.0);

      thermo.setForeground(Color.blue);
      thermo.setBackground(Color.gray);
      thermo.setOutlinePaint(null);
      thermo.setUnits(0);
      thermo.addTitle("Testing Thermometer");

      java.text.DecimalFormat decimalFormat = new java.text.
          DecimalFormat("#0.0");
      // Readings show with one decimal place, for example 7 appears as 7.0.
      thermo.setValueFormat(decimalFormat);
      add(thermo);
    }

    /**
     * Any exception from the thermometer is printed with its stack trace to standard error and
     * then swallowed, so the display keeps its previous reading.
     */
    private void setValue(double value) {
      try {
        thermo.setValue(value);
      }
      catch (Exception ex) {
        System.err.println(ex.getMessage());
        ex.printStackTrace();
      }
    }
  }
}
