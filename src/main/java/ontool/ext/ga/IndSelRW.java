package ontool.ext.ga;

import java.util.List;
import java.util.Random;

/**
 * Implements an Roulette-Wheel {@link IndSelection} that
 * selects individuals randomly, where each individual is
 * chosen according to its chance of selection, that is,
 * relative to its fitness.
 *
 * <p>Conventional proportional Roulette-Wheel selection is
 * also known as <i>Fitness Proportionate Selection (FPS)</i> or
 * as <i>Monte-Carlo selection</i>.
 *
 * <p>To implement the RW algorithm :</p>
 *
 * <pre>
 *  1. calculate the sum S of all individual fitness values.
 *  2. retrieve a random number <i>p</i> in the bounds [0,S).
 *  3. loop (A) : iterate over the sorted set of individuals,
 *     then add to a partial sum each fitness value
 *     from the iterated individuals. Goto (B) if the partial
 *     sum becomes greater than <i>p</i>.
 *  4. (B) return the last iterated individual.
 * </pre>
 *
 */
public class IndSelRW
	implements IndSelection
{

	private Random rnd = new Random();

	private List individuals;
	private int size;
	private double fitnessSum;


	public void prepare(Population pop) {
		individuals = pop.getIndividuals();
		size = individuals.size();
		fitnessSum = pop.getFitnessSum();
	}


	public Individual select() {
		// r lies in [0, fitnessSum), using the sum captured by prepare, so later fitness changes
		// are not seen.
		double r = rnd.nextDouble() * fitnessSum;
		double partialSum = 0;
		int i = 0;
		// LOOP (A)
		while (i < size && partialSum <= r) {
			// Stops after the first individual whose running sum exceeds r. For example, fitnesses
			// 5, 3, 2 with r = 6 stop at the second (sum 8).
			partialSum +=
				((Individual) individuals.get(i++)).getFitness();
		}
		// GOTO (B)
		return (Individual) individuals.get(i - 1);
	}


	public void release() {
		individuals = null;
	}

}
