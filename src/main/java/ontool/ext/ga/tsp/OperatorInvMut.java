package ontool.ext.ga.tsp;

import ontool.ext.ga.GAEvaluator;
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
        super(1, 1); // parents=1, childs=1
        setProbability(prob);
    }

    /**
     * With the operator's probability the child is the parent with a random
     * stretch of the route reversed; otherwise it is a copy of the parent.
     */
    public void perform(Object param, Individual[] in, Individual[] out) {
        if (GAEvaluator.flip(getProbability())) {
            NodeArray childNodes = new NodeArray((NodeArray)in[0].getChromossome());
            int c[] = childNodes.getNodes();
            int i = rnd.nextInt(0, c.length - 1);
            int j = rnd.nextInt(i, c.length - 1);
            for (; i < j; i++, j--) {
                int aux = c[i];
                c[i] = c[j];
                c[j] = aux;
            }
            out[0] = new Route(childNodes);
        } else {
            out[0] = new Route((Route)in[0]);
        }
    }
}
