/*
 * Scores a route as the inverse of its closed tour length over the CityMap parameter, so shorter
 * tours score higher.
 */
package ontool.ext.ga.tsp;

import ontool.ext.ga.GAEvaluator;
import ontool.ext.ga.Individual;

/**
 * TSP optimizer operations
 */
public class TSPEvaluator
    extends GAEvaluator {

    /**
     * Fitness is the inverse of the route length
     */
    public double evalFitness(Individual ind, Object param) {
        double fitness;
        CityMap map = (CityMap)param;

        fitness = 1.0 / calcDistance(ind, map);
        return fitness;
    }

    private double calcDistance(Individual ind, CityMap map) {
        double sum = 0;
        int c[] = ((NodeArray)ind.getChromossome()).getNodes();
        // Starting from the last index closes the tour, so the chromosome must hold exactly one
        // entry per city.
        int cpA = map.getSize() - 1;
        for (int cpB = 0; cpB < c.length; cpB++) {
            sum += map.calcDistance(c[cpA], c[cpB]);
            cpA = cpB;
        }
        return sum;
    }
}
