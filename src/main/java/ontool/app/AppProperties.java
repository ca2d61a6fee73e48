/*
 * Adds typed getters and setters to Properties, storing booleans, ints and colours as strings. A
 * missing key falls back to the defaults, then to false, 0 or black.
 */
package ontool.app;

import java.awt.Color;
import java.util.Properties;

/**
 * Properties with typed access. The defaults stay in force after clear().
 * Colours are stored as "r,g,b".
 */
public class AppProperties extends Properties {

  public AppProperties(Properties defaults) {
    super(defaults);
  }

  public boolean getBooleanProperty(String key) {
    return Boolean.valueOf(getProperty(key, "false").trim()).booleanValue();
  }

  public int getIntProperty(String key) {
    // A value that is not a decimal integer throws NumberFormatException.
    return Integer.parseInt(getProperty(key, "0").trim());
  }

  public Color getColorProperty(String key) {
    // A value with fewer than three comma-separated parts throws ArrayIndexOutOfBoundsException;
    // for example "255, 128,0" gives Color(255,128,0) after trimming.
    String[] c = getProperty(key, "0,0,0").split(",");
    return new Color(Integer.parseInt(c[0].trim()), Integer.parseInt(c[1].trim()),
        Integer.parseInt(c[2].trim()));
  }

  public Object setProperty(String key, boolean value) {
    return setProperty(key, String.valueOf(value));
  }

  public Object setProperty(String key, int value) {
    return setProperty(key, String.valueOf(value));
  }

  public Object setProperty(String key, Color c) {
    return setProperty(key, c.getRed() + "," + c.getGreen() + "," + c.getBlue());
  }
}
