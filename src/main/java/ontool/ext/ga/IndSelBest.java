package ontool.ext.ga;

import java.util.Random;

/**
 * Implements an {@link IndSelection} that
 * selects the best individuals from the set of individuals
 * available in a certain population. The selection always falls
 * on the most fit individuals, which act as elite, unchanging
 * the selective pressure exerted at each generation time.
 *
 * <p>Individuals are selected by rank, which is based on
 * the calculated fitness value.</p>
 *
 */
public class IndSelBest
	implements IndSelection
{

	private Random rnd = new Random();

	private Population pop;


	public void prepare(Population pop) {
		this.pop = pop;
	}


	/**
	 * Every call returns the same individual, getBest() of the prepared population. Calling before
	 * prepare throws NullPointerException.
	 */
	public Individual select() {
		return pop.getBest();
	}


	public void release() {
		this.pop = null;
	}

}
