package ontool.ext.ga.tsp;

import ontool.ext.ga.Individual;
import ontool.ext.ga.IndividualOperator;

/**
 * TSP inverse mutation operator.
 */
public class OperatorInvMut
    extends IndividualOperator {

    /** rand */
    private RandInterval rnd = new RandInterval();

    public OperatorInvMut(double prob) {
        // One parent in, one child slot out; perform never writes that slot, so out[0] keeps its
        // prior value.
        super(1, 1); // parents=1, childs=1
        setProbability(prob);
    }

    /**
     * Does nothing; no children are produced.
     */
    public void perform(Object param, Individual[] in, Individual[] out) {
    }
}
