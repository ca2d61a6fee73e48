/*
 * Runs a genetic search for a short tour over cities read from a data file. Each generation flows
 * from pop to subPop1 by OX crossover, from subPop1 to subPop2 by the CROSS mutation, and from
 * subPop2 back into pop by inversion mutation, then prints the shortest, average and longest tour
 * lengths. All three populations share one CityMap parameter and one TSPEvaluator.
 */
package ontool.ext.ga.tsp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import ontool.ext.ga.IndSelBest;
import ontool.ext.ga.IndSelRW;
import ontool.ext.ga.IndSelRandom;
import ontool.ext.ga.IndSelection;
import ontool.ext.ga.PopOperator;
import ontool.ext.ga.Population;

/**
 * Test run the TSP optimizer
 *
 */
public class TSPTest {

    final static double POWER10[] =
        new double[]{1, 10, 100, 1000, 10000, 100000};

    /**
     * precision indexes POWER10, so it must be 0..5; for example print(123.456, 1) rounds 1234.56
     * to 1235 and gives 123.5.
     */
    public static String print(double value, int precision) {
        return Double.toString(Math.round(value*POWER10[precision]) /
                                        POWER10[precision]);
    }

    /**
     * Constructs the needed objects for the processing
     */
    public TSPTest()
        throws IOException {

        // setup the initial population and operations
        int POPULATION_SIZE = 200;
        Population pop = new Population(POPULATION_SIZE);
        Population subPop1 = new Population(POPULATION_SIZE);
        Population subPop2 = new Population(POPULATION_SIZE);
        // Two selectors feed the two parents OX needs; the mutation operators take one parent
        // each.
        PopOperator oper1 = new PopOperator(
            new IndSelection[]{ new IndSelBest(), new IndSelRandom() },
            new OperatorOX(0.5));
        PopOperator oper2 = new PopOperator(
            new IndSelection[]{ new IndSelRandom() },
            new OperatorCROSS(0.6));
        PopOperator oper3 = new PopOperator(
            new IndSelection[]{ new IndSelRW() },
            new OperatorInvMut(0.2));

        // setup the distance matrix
        String dataFileUri = "data/ncit1000.dat";
        CityMap cityMap = loadCityMap(dataFileUri);

        // initial population
        boolean keepRunning = true;
        for (int i = 0; i < POPULATION_SIZE; i++)
            pop.addIndividual(new Route(cityMap.getSize()));
        // Each population gets the map and evaluator, since both the operators and the fitness
        // cast the parameter to CityMap.
        pop.setParameter(cityMap);
        subPop1.setParameter(cityMap);
        subPop2.setParameter(cityMap);
        TSPEvaluator evaluator = new TSPEvaluator();
        pop.setEvaluator(evaluator);
        subPop1.setEvaluator(evaluator);
        subPop2.setEvaluator(evaluator);
        pop.update();
        // keepRunning is never set false here, so the loop runs until the process is stopped.
        for (int iter = 1; keepRunning; iter++) {
            subPop1.clear();
            oper1.perform(pop, subPop1);
            subPop1.update();

            subPop2.clear();
            oper2.perform(subPop1, subPop2);
            subPop2.update();

            pop.clear();
            oper3.perform(subPop2, pop);
            pop.update();

            // Fitness is 1/length, so the maximum fitness gives the shortest tour and the minimum
            // the longest.
            System.out.println("#iter " + iter + "  " +
                               "best=" + print(1 / pop.getMaxFitness(), 1) + "  " +
                               "avg=" + print(1 / pop.getAvgFitness(), 1) + "  " +
                               "worst=" + print(1 / pop.getMinFitness(), 1));
        }
    }

    /**
     * Load the city map: one city per line, its x and y separated by blanks
     */
    public static CityMap loadCityMap(String uri)
        throws IOException {
        List cities = new ArrayList();
        BufferedReader in = new BufferedReader(new FileReader(uri));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                StringTokenizer st = new StringTokenizer(line);
                // Blank lines are skipped; a line with one number throws, and tokens past the
                // second are ignored.
                if (st.hasMoreTokens())
                    cities.add(new double[]{ Double.parseDouble(st.nextToken()),
                                             Double.parseDouble(st.nextToken()) });
            }
        } finally {
            in.close();
        }
        // An empty file yields a zero-length array, which the CityMap constructor rejects by
        // failing on row 0.
        return new CityMap((double[][])cities.toArray(new double[cities.size()][]));
    }

    /**
     * Just call the constructor
     */
    public static void main(String args[])
        throws IOException {
        new TSPTest();
    }
}
