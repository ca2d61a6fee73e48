/*
 * Saves a token network to a temporary file with XMLModelWriter and reads it back through
 * ModelBuilder. It checks that comment text with XML-special characters, clean code, class
 * references, port references and a public link survive, and that saving the read-back network
 * yields identical text. It then reuses the same builder on an already parsed DOM to show that a
 * second build leaves objects from the first build untouched.
 */
package ontool.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import ontool.model.InternalClassModel;
import ontool.model.LinkModel;
import ontool.model.Model;
import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.PrivOutPortModel;
import ontool.model.PubInPortModel;
import ontool.model.PubOutPortModel;
import ontool.model.TestNetworks;

import org.junit.Test;
import org.xml.sax.InputSource;

public class ModelRoundTripTest {

  /**
   * Returns the saved text decoded as ISO-8859-1, so two saves can be compared as plain strings
   * character for character.
   */
  private static String save(NetworkModel net, File file) throws Exception {
    XMLModelWriter w = new XMLModelWriter();
    w.setWriter(new PrintWriter(new FileWriter(file)));
    w.write(net);
    return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
  }

  @Test
  public void savedNetworkOpensAsTheSameNetwork() throws Exception {
    NetworkModel net = TestNetworks.token("Net");
    // The ampersand and less-than sign have to be escaped on write and restored on read for the
    // comment to match below.
    net.setComment("tokens & places, a < b");
    net.setCleanImpl("// clean code");
    TestNetworks.publicLink(net);
    File f1 = File.createTempFile("net", ".xsn");
    File f2 = File.createTempFile("net", ".xml");
    String first = save(net, f1);

    ModelBuilder builder = new ModelBuilder();
    NetworkModel back = builder.build(f1.toString());
    assertEquals("tokens & places, a < b", back.getComment());
    // The comparison uses trim(), so only the code text itself must survive, not any surrounding
    // whitespace.
    assertEquals("// clean code", back.getCleanImpl().trim());
    InternalClassModel token = (InternalClassModel) back.getChild("Token");
    PlaceModel p1 = (PlaceModel) ((PageModel) back.getChild("Main")).getChild("p1");
    // assertSame shows that references resolve to the built class object itself, not to a separate
    // object with the same name.
    assertSame(token, p1.getClassType());
    assertSame(token.getChild("out"), ((PrivOutPortModel) p1.getChild("privOut1")).getPortRef());
    LinkModel pubBack = (LinkModel) ((PageModel) back.getChild("Main")).getChild("pubLink");
    assertTrue(pubBack.getSource() instanceof PubOutPortModel);
    assertTrue(pubBack.getDest() instanceof PubInPortModel);
    // Saving the read-back network must reproduce the first file exactly, so nothing may be lost
    // or reordered.
    assertEquals(first, save(back, f2));

    // the same builder reads another document without touching the first network
    int ports = p1.getChildren(Model.allSelector).size();
    // The DOCTYPE declaration is stripped before parsing with a plain DocumentBuilder, so the
    // parse does not depend on resolving the document type.
    String noDoctype = first.replaceFirst("<!DOCTYPE[^>]*>", "");
    NetworkModel other = builder.build(DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(noDoctype))), new Date());
    // After the second build, the first network's class reference and port count are unchanged.
    assertSame(token, p1.getClassType());
    assertEquals(ports, p1.getChildren(Model.allSelector).size());
    assertEquals(first, save(other, f2));
  }
}
