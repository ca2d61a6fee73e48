/*
 * Checks that typed settings keep their types through the string-based store with a defaults table
 * behind it, and that the plugin and profile resources, the help set and the root page name
 * settings load together.
 */
package ontool.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Properties;

import javax.help.HelpSet;

import meldenor.plugin.PluginManager;

import org.junit.Test;

public class AppTest {

  @Test
  public void settingsKeepTheirTypesAndDefaultsSurviveClear() {
    Properties defaults = new Properties();
    defaults.setProperty("editor.grid.size", "10");
    // The defaults table backs every key, so setting a key only overrides it; clear() drops the
    // overrides, and the grid size goes from 25 back to the default 10.
    AppProperties p = new AppProperties(defaults);
    p.setProperty("editor.grid.color", new Color(1, 2, 3));
    p.setProperty("editor.grid.show", true);
    p.setProperty("editor.grid.size", 25);
    assertEquals(new Color(1, 2, 3), p.getColorProperty("editor.grid.color"));
    assertTrue(p.getBooleanProperty("editor.grid.show"));
    assertEquals(25, p.getIntProperty("editor.grid.size"));
    p.clear();
    assertEquals(10, p.getIntProperty("editor.grid.size"));
  }

  @Test
  public void shippedPluginProfileAndHelpSetLoad() throws Exception {
    PluginManager pm = new PluginManager();
    Properties props = new Properties();
    props.setProperty("meldenor.plugin.profile", "dev");
    props.setProperty("meldenor.plugins.config", "/plugins.xml");
    props.setProperty("meldenor.profiles.config", "/profiles.xml");
    // The plugin manager is configured from the plugins and profiles resources before the "dev"
    // profile loads, then stopped and destroyed so it does not outlive the test.
    pm.config(props);
    pm.loadProfile();
    pm.stop();
    pm.destroy();

    App app = App.getInstance();
    HelpSet hs = app.getHelpProvider().getHelpSet();
    assertTrue(hs.getCombinedMap().isValidID("menu.File", hs));
    assertEquals(app.getProperties().getProperty("editor.default.rootPage.name"),
        app.getProperties().getProperty("engine.rootPage.name"));
  }
}
