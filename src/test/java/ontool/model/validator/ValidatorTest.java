/*
 * Checks the validator against small test networks: codes() runs a freshly loaded Validator over a
 * network and turns the reported codes into a sorted string, optionally keeping only those whose
 * catalogue entry is at error level. Every test calls loadSettings() before looking anything up in
 * the static Errors catalogue. The last test appends a case to that catalogue and removes it
 * again, so later tests see the entries as loaded.
 */
package ontool.model.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import ontool.model.InternalClassModel;
import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.SensorFieldModel;
import ontool.model.TestNetworks;

import org.junit.Test;
import org.xml.sax.InputSource;

public class ValidatorTest {

  /**
   * Codes go into a TreeSet of Integers, so duplicates collapse and the string comes out in
   * ascending order, e.g. "[1, 13, 30, 32]"; with errorsOnly false every reported code is kept.
   */
  private static String codes(NetworkModel net, boolean errorsOnly) throws Exception {
    Validator v = new Validator();
    v.loadSettings();
    v.validate(net);
    TreeSet codes = new TreeSet();
    for (Iterator i = v.getErrors().iterator(); i.hasNext();) {
      ValidationError e = (ValidationError) i.next();
      if (!errorsOnly || Errors.getError(e.getCode()).isError())
        codes.add(new Integer(e.getCode()));
    }
    return codes.toString();
  }

  @Test
  public void faultsAreReportedWithTheirLevels() throws Exception {
    NetworkModel net = TestNetworks.token("Net");
    // The unchanged token network yields no error-level codes.
    assertEquals("[]", codes(net, true));

    // These three changes make the validator report four codes, of which only 13 is at error
    // level, as the assertions below check.
    InternalClassModel token = (InternalClassModel) net.getChild("Token");
    new SensorFieldModel(token, "unused", token);
    ((InternalClassModel) net.getChild("Token")).setName("token");
    new PlaceModel((PageModel) net.getChild("Main"), "p3", null);
    assertEquals("[1, 13, 30, 32]", codes(net, false));
    assertEquals("[13]", codes(net, true));
    assertFalse(Errors.getError(32).isError());
    assertTrue(Errors.getError(13).isError());
  }

  @Test
  public void everyCatalogueEntryMatchesItsId() throws Exception {
    new Validator().loadSettings();
    // Ids 1 to 32 must all be present in the loaded catalogue, each stored under its own id.
    for (int id = 1; id <= 32; id++)
      assertEquals(id, Errors.getError(id).id);
  }

  @Test
  public void anEmptyFieldOfACaseIsSkipped() throws Exception {
    new Validator().loadSettings();
    // The size is taken before adding so that the new entry, appended at index size, can be
    // removed again.
    int size = Errors.data.size();
    // The case has an empty name element, yet the entry is still built with id 33 and level 0.
    Errors.addErrorFromNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
        new InputSource(new StringReader("<case><id>33</id><name/><level>0</level></case>"))).getDocumentElement());
    Error e = (Error) Errors.data.remove(size);
    assertEquals(33, e.id);
    assertEquals(0, e.level);
  }
}
