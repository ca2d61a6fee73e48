/*
 * Models a function of an internal class: two editable code texts (match and perform), plus lists
 * of the sensor and effector fields it uses. It observes each listed field and drops it from its
 * list when the field reports BEING_DESTROYED. compile turns the lists into index maps: alpha and
 * beta give each listed field's class-wide index, and the inverse arrays map class-wide indices
 * back to list positions or -1. Call compile after the lists change, since the getters return
 * whatever the last compile produced, or null before the first one.
 */
package ontool.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FunctionModel extends NameableModel implements Indexable {
  public static final String SET_MATCHIMPL = "SET_MATCHIMPL";
  public static final String SET_PERFORMIMPL = "SET_PERFORMIMPL";

  public static final String ADDED_SENSOR = "ADDED_SENSOR";
  public static final String ADDED_EFFECTOR = "ADDED_EFFECTOR";
  public static final String REMOVED_SENSOR = "REMOVED_SENSOR";
  public static final String REMOVED_EFFECTOR = "REMOVED_EFFECTOR";
  public static final String SET_EFFECTORS = "SET_EFFECTORS";
  public static final String SET_SENSORS = "SET_SENSORS";

  /**
   * Default match template is comments only; it describes the setBid and access_ calls the user
   * may write.
   */
  private String matchImpl = 
"// Define the evaluation code here. This code will be called for each\n" +
"// combination of incoming objects available through sensors.\n" +
"\n// (1) Set the amount of credit (energy) this agent is willing to spend\n" +
"//     on this current proposal. Remember that it can spend a limited\n" +
"//     amount of credit here (see setInitialBalance() in the network\n" +
"//     code editor).\n" +
"//     * If not set, there\u00b4s no proposal at all.\n" +
"//     * An agent _may_ fire more than once if its balance and \n" +
"//       and its maxFireCount allow it.\n" +
"// setBid(1.0)\n" +
"\n" +
"// Notice that the computation of this value may take into account\n" +
"// many factors, most noticeably values present in sensors and\n" +
"// internal states. They can be accessed as:\n" +
"// Type sensorValue = read_aSensor();\n" +
"// Type stateValue = read_aState();\n" +
"// (2) Set the way objects available from sensors are intended to\n" +
"//     be used (SHARED, EXCLUSIVE, CONSUMPTION)\n" +
"// access_sensorName(Action.CONSUMPTION);\n";

  private String performImpl = 
"//Define the performing code\n" +
"// Possible operations:\n" +
"\n" +
"// =>Just gets a reference to a field (sensors and internal states).\n" +
"// FieldType read_fieldName()\n" +
"\n" +
"// =>Removes the object from a field and returns a reference to it\n" +
"//   (sensors and internal states)\n" +
"// FieldType get_fieldName()\n" +
"\n" +
"// =>Stores an object into a field (only internal states and effectors).\n" +
"// void put_fieldName(FieldType v)\n" +
"\n" +
"// =>Gets the access mode ascribed to a given object coming \n" +
"//   through a given _sensor_ (SHARED, EXCLUSIVE, etc.).\n" +
"// int access_fieldName()\n";

  private List sensors = new ArrayList();
  private List effectors = new ArrayList();

  /**
   * Null until compile runs; each compile rebuilds all four arrays.
   */
  private int [] alpha, beta, inverseAlpha, inverseBeta;

  /**
   * Stays -1 until setIndex gives the function its position.
   */
  private int index = -1;

  public FunctionModel(InternalClassModel parent, String name) {
    super(parent, new ByClassSelector(InternalClassModel.class), 
	  null, name);
  }

  public void setMatchImpl(String matchImpl) {
    this.matchImpl = matchImpl;
    notifyEvent(new ModelEvent(this, SET_MATCHIMPL, matchImpl));
  }

  public String getMatchImpl() {
    return this.matchImpl;
  }

  public void setPerformImpl(String performImpl) {
    this.performImpl = performImpl;
    notifyEvent(new ModelEvent(this, SET_PERFORMIMPL, performImpl));
  }

  public String getPerformImpl() {
    return this.performImpl;
  }

  /**
   * No duplicate check here: adding the same sensor twice lists it twice, while setSensors skips
   * sensors already present.
   */
  public void addSensor(SensorFieldModel s) {
    this.sensors.add(s);
    s.addObserver(this);
    notifyEvent(new ModelEvent(this, ADDED_SENSOR, s));
  }

  public void addEffector(EffectorFieldModel e) {
    this.effectors.add(e);
    e.addObserver(this);
    notifyEvent(new ModelEvent(this, ADDED_EFFECTOR, e));
  }

  public void removeSensor(SensorFieldModel s) {
    this.sensors.remove(s);
    s.removeObserver(this);
    notifyEvent(new ModelEvent(this, REMOVED_SENSOR, s));
  }

  public void removeEffector(EffectorFieldModel e) {
    this.effectors.remove(e);
    e.removeObserver(this);
    notifyEvent(new ModelEvent(this, REMOVED_EFFECTOR, e));
  }

  public List getSensors() {
    return this.sensors;
  }

  public List getEffectors() {
    return this.effectors;
  }

  public void setSensors(List sensors) {
    // Iterates a copy because removeSensor edits this.sensors during the loop. Kept sensors stay
    // in place and new ones are appended in the argument's order, so with current [a, b] and
    // argument [c, a] the result is [a, c]; a repeat in the argument is added once.
    Iterator i = new ArrayList(this.sensors).iterator();
    while (i.hasNext()) {
      SensorFieldModel s = (SensorFieldModel)i.next();
      if (!sensors.contains(s)) removeSensor(s);
    }
    i = sensors.iterator();
    while (i.hasNext()) {
      SensorFieldModel s = (SensorFieldModel)i.next();
      if (!this.sensors.contains(s)) addSensor(s);
    }
  }

  public void setEffectors(List effectors) {
    List aux = new ArrayList(this.effectors);
    Iterator i = aux.iterator();
    while (i.hasNext()) {
      EffectorFieldModel e = (EffectorFieldModel)i.next();
      if (!effectors.contains(e)) removeEffector(e);
    }
    i = effectors.iterator();
    while (i.hasNext()) {
      EffectorFieldModel e = (EffectorFieldModel)i.next();
      if (!this.effectors.contains(e)) addEffector(e);
    }
  }

  public void update(ModelEvent me) {
    if (me.isType(Model.BEING_DESTROYED)) {
      // A destroyed listed field is removed and the event is not passed to super.update; all other
      // events go through to it.
      if (sensors.contains(me.getSource())) {
	removeSensor((SensorFieldModel)me.getSource());
	return;
      }
      else if (effectors.contains(me.getSource())) { 
	removeEffector((EffectorFieldModel)me.getSource());
	return;
      }
    }
    super.update(me);
    }

  public int[] getAlpha()         { return this.alpha;         }
  public int[] getBeta()          { return this.beta;          }
  public int[] getInverseAlpha()  { return this.inverseAlpha;  }
  public int[] getInverseBeta()   { return this.inverseBeta;   }

  public void compile() {
    super.compile();

    // Compute alpha and beta
    int idx = 0;
    // alpha[k] is the class-wide index of the k-th sensor in list order.
    alpha = new int[sensors.size()];
    Iterator i = sensors.iterator();
    while (i.hasNext()) {
      SensorFieldModel sfm = (SensorFieldModel)i.next();
      alpha[idx++] = sfm.getIndex();
    }
    idx = 0;
    beta = new int[effectors.size()];
    i = effectors.iterator();
    while (i.hasNext()) {
      EffectorFieldModel efm = (EffectorFieldModel)i.next();
      beta[idx++] = efm.getIndex();
    }
    
    // Compute inverse alpha and beta
    InternalClassModel icm = (InternalClassModel)getParent();
    // Sized by the parent's sensor count, so each listed sensor's index must lie in 0..count-1 or
    // the fill below throws ArrayIndexOutOfBoundsException; a sensor still at -1 fails the same
    // way. With 3 class sensors and alpha = [2, 0], inverseAlpha becomes [1, -1, 0].
    inverseAlpha = new int[icm.getSensorCount()];
    for (int j = 0; j < inverseAlpha.length; j++) inverseAlpha[j] = -1;
    for (int j = 0; j < alpha.length; j++) inverseAlpha[alpha[j]] = j;
    // Same construction for effectors: beta = [1] with 2 class effectors gives inverseBeta = [-1,
    // 0].
    inverseBeta = new int[icm.getEffectorCount()];
    for (int j = 0; j < inverseBeta.length; j++) inverseBeta[j] = -1;
    for (int j = 0; j < beta.length; j++) inverseBeta[beta[j]] = j;
  }

  public void setIndex(int idx) {
    index = idx;
  }

  public int getIndex() {
    return index;
  }
}
