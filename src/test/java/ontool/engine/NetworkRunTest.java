/*
 * Generates Java sources for the token network into a temporary folder, compiles them, loads the
 * result through EngineFacade and steps it. It then pushes a token through a pipe place fused with
 * p1 and checks that clean code runs on unload. A second test checks that a compile error in user
 * code is reported and that the replaced System.err is not closed.
 */
package ontool.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import ontool.app.App;
import ontool.engine.pipe.PipeInputPlace;
import ontool.model.FunctionModel;
import ontool.model.InterfaceModel;
import ontool.model.NetworkModel;
import ontool.model.TestNetworks;
import ontool.model.codegen.CodeGenerator;
import ontool.model.codegen.CodeGeneratorException;
import ontool.model.codegen.CodeGeneratorFactory;

import org.junit.Test;

/**
 * Generates, compiles and runs the token network: three tokens put into p1
 * move through p1's effector to p2.
 */
public class NetworkRunTest {

  /**
   * The work folder and the test's own class path are set before generate, so the generated code
   * is compiled against the engine classes the test runs with.
   */
  private static CodeGenerator generate(NetworkModel net, File dir) throws Exception {
    CodeGenerator cg = CodeGeneratorFactory.createInstance();
    cg.getProperties().setProperty("codegen.work.dir", dir.toString());
    cg.getProperties().setProperty("codegen.class.path", System.getProperty("java.class.path"));
    cg.generate(net);
    return cg;
  }

  @Test
  public void compiledNetworkMovesTheTokens() throws Exception {
    File dir = Files.createTempDirectory("work").toFile();
    NetworkModel net = TestNetworks.token("Run");
    net.setCleanImpl("System.setProperty(\"run.cleaned\", \"yes\");");
    generate(net, dir).compile();
    assertTrue(new File(dir, "Run/Run.class").exists());
    assertTrue(new File(dir, "Run/TokenSkel.class").exists());
    assertTrue(new File(dir, "Run/model.xml").exists());

    EngineFacade facade = new EngineFacade("Run");
    facade.setClasspath(dir.toString());
    facade.load();
    Place[] places = facade.getEngine().getRootPage().getPlaces();
    // The page's init code puts three tokens into p1; after two steps all three have moved to p2
    // over the link.
    assertEquals(3, places[0].getObjects().size());
    facade.step(2);
    assertEquals(0, places[0].getObjects().size());
    assertEquals(3, places[1].getObjects().size());

    Page root = facade.getEngine().getRootPage();
    PipeInputPlace pipe = new PipeInputPlace(facade.getEngine(),
        new InterfaceModel(root.getModel(), "pipe", null), root);
    // Fusing the pipe place with p1 means a token pushed into the pipe ends up among p1's objects.
    pipe.setFusion(places[0]);
    NetObject token = (NetObject) places[1].getObjects().get(0);
    places[1].removeObject(token);
    pipe.push(token);
    assertTrue(places[0].getObjects().contains(token));
    facade.unload();
    // Unloading runs the network's clean code, which sets the system property checked here.
    assertEquals("yes", System.getProperty("run.cleaned"));
  }

  @Test
  public void javaErrorsInUserCodeAreReported() throws Exception {
    NetworkModel net = TestNetworks.token("Broken");
    ((FunctionModel) net.findByRelativeName("Token.move")).setPerformImpl("no_such_call();");
    CodeGenerator cg = generate(net, Files.createTempDirectory("work").toFile());
    PrintStream oldErr = System.err;
    // System.err is redirected to a temp file during compile and restored in finally, so the test
    // can check the stream afterwards.
    PrintStream err = new PrintStream(new FileOutputStream(File.createTempFile("err", ".txt")));
    System.setErr(err);
    try {
      cg.compile();
      fail("compiled");
    } catch (CodeGeneratorException e) {
      assertTrue(cg.getMessages(), cg.getMessages().contains("no_such_call"));
    } finally {
      System.setErr(oldErr);
    }
    err.print("stderr stays open after a compile");
    // checkError stays false only while the stream can still be written, which shows compile did
    // not close it.
    assertFalse(err.checkError());
  }
}
