/*
 * A plugin that configures log4j during init from a properties resource. The resource name comes
 * from the config.file property and is looked up relative to the App class, and start-up is
 * reported on standard error.
 */
package ontool.app;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

import meldenor.plugin.AbstractPlugin;
import meldenor.plugin.TransitionFailedException;

public class Log4jPlugin extends AbstractPlugin {

  public void init(Properties props) throws TransitionFailedException {
    try {
      Properties p = new Properties();
      String logFile = props.getProperty("config.file");
      InputStream is = App.class.
          getResourceAsStream(logFile);
      if (is == null) throw new TransitionFailedException("Could not find resource '" + logFile + "'");
      try {
        p.load(is);
      } finally {
        is.close();
      }
      PropertyConfigurator.configure(p);
      System.err.println("Log4jPlugin started");
      System.err.println("  config.file=" + props.getProperty("config.file"));
    } catch (TransitionFailedException tfe) {
      throw tfe;
    } catch (Exception e) {
      throw new TransitionFailedException("Unexpected error", e);
    }
  }
}
