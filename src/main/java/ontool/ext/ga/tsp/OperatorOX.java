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
     * OX Crossover: the child keeps parentA's cities between two random cut
     * points in place and takes the others in parentB's order, starting after
     * the second cut.
     */
    private Route crossover_OX(Route parentA, Route parentB) {
        int a[] = ((NodeArray)parentA.getChromossome()).getNodes();
        int b[] = ((NodeArray)parentB.getChromossome()).getNodes();
        int n = a.length;
        int i = rnd.nextInt(0, n - 1);
        int j = rnd.nextInt(i, n - 1);
        NodeArray childNodes = new NodeArray(n);
        int c[] = childNodes.getNodes();
        boolean used[] = new boolean[n];
        for (int k = i; k <= j; k++) {
            c[k] = a[k];
            used[a[k]] = true;
        }
        int pos = (j + 1) % n;
        for (int k = 0; k < n; k++) {
            int city = b[(j + 1 + k) % n];
            if (!used[city]) {
                c[pos] = city;
                pos = (pos + 1) % n;
            }
        }
        return new Route(childNodes);
    }

}
