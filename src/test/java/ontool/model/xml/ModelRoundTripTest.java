package ontool.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Files;

import ontool.model.InternalClassModel;
import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.PrivOutPortModel;
import ontool.model.TestNetworks;

import org.junit.Test;

public class ModelRoundTripTest {

  private static String save(NetworkModel net, File file) throws Exception {
    XMLModelWriter w = new XMLModelWriter();
    w.setWriter(new PrintWriter(new FileWriter(file)));
    w.write(net);
    return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
  }

  @Test
  public void savedNetworkOpensAsTheSameNetwork() throws Exception {
    NetworkModel net = TestNetworks.token("Net");
    net.setComment("a comment");
    net.setCleanImpl("// clean code");
    File f1 = File.createTempFile("net", ".xsn");
    File f2 = File.createTempFile("net", ".xml");
    String first = save(net, f1);

    NetworkModel back = new ModelBuilder().build(f1.toString());
    assertEquals("a comment", back.getComment());
    assertEquals("// clean code", back.getCleanImpl().trim());
    InternalClassModel token = (InternalClassModel) back.getChild("Token");
    PlaceModel p1 = (PlaceModel) ((PageModel) back.getChild("Main")).getChild("p1");
    assertSame(token, p1.getClassType());
    assertSame(token.getChild("out"), ((PrivOutPortModel) p1.getChild("privOut1")).getPortRef());
    assertEquals(first, save(back, f2));
  }
}
