package ontool.model;

import ontool.app.App;

/**
 * Networks the tests build: a class with one field of each kind and a
 * function, and a page whose two places of that class are linked.
 */
public class TestNetworks {

  public static NetworkModel token(String name) {
    App.getInstance();
    NetworkModel net = new NetworkModel(name);
    InternalClassModel token = new InternalClassModel(net, "Token");
    new SensorFieldModel(token, "in", token);
    new StateFieldModel(token, "count", token);
    EffectorFieldModel out = new EffectorFieldModel(token, "out", token);
    FunctionModel move = new FunctionModel(token, "move");
    move.addEffector(out);
    move.setMatchImpl("if (__getContainer().getContainerName().equals(\"p1\")) setBid(1.0);");
    move.setPerformImpl("__getContainer().removeObject(this); put_out(this);");
    PageModel main = new PageModel(net, "Main");
    main.setInitImpl("for (int i = 0; i < 3; i++) getPlace(\"p1\").putObject(new Token());");
    PlaceModel p1 = new PlaceModel(main, "p1", token);
    PlaceModel p2 = new PlaceModel(main, "p2", token);
    p2.setPosition(200, 100);
    PrivOutPortModel src = new PrivOutPortModel(p1, "privOut1");
    src.setPortRef(out);
    PubInPortModel dst = new PubInPortModel(p2, "pubIn1");
    LinkModel link = new LinkModel(main, "privPubLink1");
    src.setLink(link);
    dst.setLink(link);
    link.setSource(src);
    link.setDest(dst);
    link.addNode(150, 60);
    return net;
  }

  /** Adds a link from p2 back to p1 with a public port at each end. */
  public static LinkModel publicLink(NetworkModel net) {
    PageModel main = (PageModel) net.getChild("Main");
    LinkModel link = new LinkModel(main, "pubLink");
    PubOutPortModel out = new PubOutPortModel((PlaceModel) main.getChild("p2"), "pubOut1");
    PubInPortModel in = new PubInPortModel((PlaceModel) main.getChild("p1"), "pubIn1");
    out.setLink(link);
    in.setLink(link);
    link.setSource(out);
    link.setDest(in);
    return link;
  }
}
