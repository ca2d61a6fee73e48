/*
 * Finds the named help set through this class's loader, then loads it and creates its broker once,
 * in the constructor. Any failure becomes an AppException.
 */
package ontool.app;

import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 * Loads a JavaHelp set from the class path and hands out its broker.
 */
public class HelpProvider {

  private HelpSet helpSet;
  private HelpBroker helpBroker;

  public HelpProvider(String helpSetName) {
    try {
      ClassLoader cl = HelpProvider.class.getClassLoader();
      URL url = HelpSet.findHelpSet(cl, helpSetName);
      if (url == null)
        throw new AppException("could not find help set " + helpSetName);
      helpSet = new HelpSet(cl, url);
      helpBroker = helpSet.createHelpBroker();
    } catch (AppException e) {
      throw e;
    } catch (Exception e) {
      throw new AppException("could not load help set " + helpSetName + ": " + e);
    }
  }

  public HelpSet getHelpSet() {
    return helpSet;
  }

  public HelpBroker getHelpBroker() {
    return helpBroker;
  }
}
