/*
 * Builds a class whose one function reads a sensor, compiles it, and has actions bid for one
 * target object. For exclusive access the solver keeps only the highest bid the requester can
 * afford; for shared access it keeps both bids, highest first. A second test loads the solver
 * class named in a config's properties.
 */
package ontool.engine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ontool.app.App;
import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;
import ontool.model.NetworkModel;
import ontool.model.SensorFieldModel;

import org.junit.Test;

public class BMSASolverTest {

  /**
   * Every object starts with a balance of 1.0, so a 2.0 bid is more than its requester can pay.
   */
  static class Obj extends InternalNetObjectImpl {
    Obj(InternalClassModel c) {
      super(c);
      setBalance(1.0);
    }
    public void __eval() {}
    public void __perform() {}
    public void __init() {}
    public void __clean() {}
  }

  private InternalClassModel c;
  private FunctionModel f;

  /**
   * Activates f on the single input, sets the access mode of input slot 0 and records the
   * requester's bid.
   */
  private Action bid(NetObject input, int mode, InternalNetObject requester, double bid) {
    Action a = new Action(c);
    a.activate(f, new NetObject[] { input });
    a.setAccessMode(0, mode);
    a.makeBid(requester, bid);
    return a;
  }

  @Test
  public void highestAffordableBidWinsAnExclusiveObject() {
    App.getInstance();
    c = new InternalClassModel(new NetworkModel("Net"), "C");
    f = new FunctionModel(c, "f");
    f.addSensor(new SensorFieldModel(c, "s", c));
    c.compile();
    Obj target = new Obj(c);

    Action low = bid(target, Action.EXCLUSIVE, new Obj(c), 0.5);
    Action high = bid(target, Action.EXCLUSIVE, new Obj(c), 0.8);
    Action unaffordable = bid(target, Action.EXCLUSIVE, new Obj(c), 2.0);
    List solution = new ArrayList();
    new BMSASolver().solve(solution, new ArrayList(Arrays.asList(new Action[] { low, unaffordable, high })));
    // Of the bids 0.5, 2.0 and 0.8 on one exclusive target, only 0.8 is kept: 2.0 exceeds the
    // balance of 1.0 and 0.5 loses to 0.8.
    assertEquals(Arrays.asList(new Action[] { high }), solution);

    Action shared1 = bid(target, Action.SHARED, new Obj(c), 0.5);
    Action shared2 = bid(target, Action.SHARED, new Obj(c), 0.8);
    new BMSASolver().solve(solution, new ArrayList(Arrays.asList(new Action[] { shared1, shared2 })));
    // The same solution list is reused, and the expected content is only this call's result,
    // ordered 0.8 then 0.5.
    assertEquals(Arrays.asList(new Action[] { shared2, shared1 }), solution);
  }

  @Test
  public void aNewConfigLoadsTheSolverThroughItsOwnLoader() throws Exception {
    EngineConfig config = new EngineConfig("Net");
    config.getProperties().setProperty("engine.solver.class", BMSASolver.class.getName());
    assertEquals(BMSASolver.class, config.loadSolver().getClass());
  }
}
