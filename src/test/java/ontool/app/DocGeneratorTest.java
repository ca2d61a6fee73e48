/*
 * Generates HTML documentation for a token network and checks that the class name, its comment,
 * the function name and its perform code appear, with HTML special characters escaped, so "1 < 2"
 * becomes "1 &lt; 2".
 */
package ontool.app;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import ontool.model.FunctionModel;
import ontool.model.NetworkModel;
import ontool.model.TestNetworks;

import org.junit.Test;

public class DocGeneratorTest {

  @Test
  public void writesTheNetworkDocumentation() throws Exception {
    NetworkModel net = TestNetworks.token("Doc");
    net.getChild("Token").setComment("moves between places");
    ((FunctionModel) net.findByRelativeName("Token.move")).setPerformImpl("if (1 < 2 && ok) go();");
    File dir = Files.createTempDirectory("doc").toFile();
    new DocGenerator(net, dir.toString()).create();
    // The page is decoded as ISO-8859-1, one byte per character.
    String html = new String(Files.readAllBytes(new File(dir, "Doc.html").toPath()), "ISO-8859-1");
    assertTrue(html.contains("Token"));
    assertTrue(html.contains("moves between places"));
    assertTrue(html.contains("move"));
    assertTrue(html.contains("if (1 &lt; 2 &amp;&amp; ok) go();"));
  }
}
