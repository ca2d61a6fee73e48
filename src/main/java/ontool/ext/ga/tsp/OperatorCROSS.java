/*
 * Mutates one route by a pass of local edge improvements: perform copies the parent's city order
 * and, for index pairs at least three apart, swaps the cities just inside the pair when that
 * shortens the edges at the pair's ends, using the CityMap passed as parameter. Without the
 * mutation it copies the parent route, fitness included.
 */
package ontool.ext.ga.tsp;

import ontool.ext.ga.GAEvaluator;
import ontool.ext.ga.Individual;
import ontool.ext.ga.IndividualOperator;

/**
 * TSP mutation operator using the CROSS heuristic.
 */
public class OperatorCROSS
    extends IndividualOperator {

    /** rand */
    private RandInterval rnd = new RandInterval();

    public OperatorCROSS(double prob) {
        super(1, 1); // parents=1, childs=1
        setProbability(prob);
    }

    /**
     * Various version of crossover strategy CROSS heuristic
     */
    public void perform(Object param, Individual[] in, Individual[] out) {
        // Only this branch needs param to be a CityMap; the copy leaves the parent's array
        // untouched.
        if (GAEvaluator.flip(getProbability())) {
            NodeArray parentCopy = (NodeArray)in[0].getChromossome();
            NodeArray childCopy = new NodeArray(parentCopy);
            mutation_CROSS_P((CityMap)param, childCopy);
            out[0] = new Route(childCopy);
        } else {
            // elitist
            out[0] = new Route((Route)in[0]);
        }
    }

    /**
     * CROSS heuristic for city pair i,j
     */
    private void mutation_CROSS_ij(CityMap map, NodeArray cities, int i, int j) {
        int c[] = cities.getNodes();
        // dist[i]-->[j-1] + dist[j]-->[i+1] x dist[i]-->[i+1] + dist[j]-->[j-1]
        double da = map.calcDistance(c[i], c[j - 1]) + map.calcDistance(c[j], c[i + 1]);
        // da is the cost of c[i]'s and c[j]'s edges after swapping positions i+1 and j-1, and db
        // is their current cost; a swap happens only on strict improvement, so ties are left
        // alone.
        double db = map.calcDistance(c[i], c[i + 1]) + map.calcDistance(c[j], c[j - 1]);
        if (da < db) {
            // swap nodes
            int aux = c[i + 1];
            c[i + 1] = c[j - 1];
            c[j - 1] = aux;
        }
    }

    /**
     * CROSS heuristic random mutation
     */
    private void mutation_CROSS_R(CityMap map, NodeArray cities) {
        int c[] = cities.getNodes();
        int i = rnd.nextInt(0, c.length - 1 - 3);
        int j = rnd.nextInt(i + 3, c.length - 1);
        mutation_CROSS_ij(map, cities, i, j);
    }

    /**
     * CROSS heuristic entire pass mutation
     */
    private void mutation_CROSS_P(CityMap map, NodeArray cities) {
        int c[] = cities.getNodes();
        // With 6 cities this visits (0,3), (0,4) and (1,4); since j-1 stays above i+1, the two
        // swapped positions always differ.
        for (int i = 0; i < c.length - 1 - 3; i++) {
            for (int j = i + 3; j < c.length - 1; j++) {
                mutation_CROSS_ij(map, cities, i, j);
            }
        }
    }
}
