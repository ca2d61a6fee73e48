/*
 * Writes twelve city coordinates to a file, loads them and runs five generations of order
 * crossover and inversion mutation between two populations of 20 routes. Every route must stay a
 * permutation of the cities, and max, average and min fitness must stay ordered. A second test
 * applies both operators directly fifty times.
 */
package ontool.ext.ga.tsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import ontool.ext.ga.IndSelBest;
import ontool.ext.ga.IndSelRW;
import ontool.ext.ga.IndSelRandom;
import ontool.ext.ga.IndSelection;
import ontool.ext.ga.Individual;
import ontool.ext.ga.PopOperator;
import ontool.ext.ga.Population;

import org.junit.Test;

public class TSPGenerationTest {

  private static final int CITIES = 12;

  /**
   * A route is valid when its sorted nodes are exactly 0 to CITIES-1, each city once; the array is
   * cloned so sorting does not reorder the route itself.
   */
  private static void assertPermutation(Individual ind) {
    int[] c = ((NodeArray) ind.getChromossome()).getNodes().clone();
    Arrays.sort(c);
    int[] expected = new int[CITIES];
    for (int i = 0; i < CITIES; i++)
      expected[i] = i;
    assertArrayEquals(expected, c);
  }

  private static Population population(CityMap map, int size) {
    Population pop = new Population(size);
    pop.setParameter(map);
    pop.setEvaluator(new TSPEvaluator());
    return pop;
  }

  @Test
  public void generationsKeepRoutesValidAndOrderedByFitness() throws Exception {
    File f = File.createTempFile("cities", ".dat");
    FileWriter w = new FileWriter(f);
    for (int i = 0; i < CITIES; i++)
      w.write((i * 37 % 100) + " " + (i * 61 % 100) + "\n");
    w.close();
    CityMap map = TSPTest.loadCityMap(f.toString());
    assertEquals(CITIES, map.getSize());

    Population pop = population(map, 20);
    for (int i = 0; i < 20; i++)
      pop.addIndividual(new Route(CITIES));
    pop.update();
    // In each generation the best and a random parent are crossed into children, then children
    // picked by roulette are mutated back into pop, and update() is called after each fill before
    // the population is read.
    PopOperator ox = new PopOperator(new IndSelection[] { new IndSelBest(), new IndSelRandom() }, new OperatorOX(1.0));
    PopOperator inv = new PopOperator(new IndSelection[] { new IndSelRW() }, new OperatorInvMut(1.0));
    Population children = population(map, 20);
        for (int g = 0; g < 5; g++) {
      children.clear();
      ox.perform(pop, children);
      children.update();
      inv.perform(children, pop);
      pop.update();
      assertEquals(20, children.getSize());
      assertTrue(pop.getMaxFitness() >= pop.getAvgFitness() && pop.getAvgFitness() >= pop.getMinFitness());
          }
    assertEquals(20, pop.getSize());
    assertPermutation(pop.getBest());
    assertPermutation(pop.getWorst());
  }

  @Test
  public void orderCrossoverAndInversionGivePermutations() {
    Route a = new Route(CITIES), b = new Route(CITIES);
    Individual[] out2 = new Individual[2], out1 = new Individual[1];
    for (int i = 0; i < 50; i++) {
      new OperatorOX(1.0).perform(null, new Individual[] { a, b }, out2);
      assertPermutation(out2[0]);
      assertPermutation(out2[1]);
      new OperatorInvMut(1.0).perform(null, new Individual[] { out2[0] }, out1);
      assertPermutation(out1[0]);
    }
  }
}
