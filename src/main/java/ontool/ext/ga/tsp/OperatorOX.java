package ontool.ext.ga.tsp;

import ontool.ext.ga.GAEvaluator;
import ontool.ext.ga.Individual;
import ontool.ext.ga.IndividualOperator;

/**
 * TSP crossover operator using the OX strategy.
 */
public class OperatorOX
    extends IndividualOperator {

    /** rand */
    private RandInterval rnd = new RandInterval();

    public OperatorOX(double prob) {
        super(2, 2); // parents=2, childs=2
        setProbability(prob);
    }

    /**
     * Various version of crossover strategy OX
     */
    public void perform(Object param, Individual[] in, Individual[] out) {
        if (GAEvaluator.flip(getProbability())) {
            // Each child starts from the parent passed first; swapping the order yields the second
            // child.
            out[0] = crossover_OX((Route)in[0], (Route)in[1]);
            out[1] = crossover_OX((Route)in[1], (Route)in[0]);
        } else {
            // elitist
            out[0] = new Route((Route)in[0]);
            out[1] = new Route((Route)in[1]);
        }
    }


    /**
     * OX Crossover; currently always returns null
     */
    private Route crossover_OX(Route parentA, Route parentB) {
        return null;
    }

}
