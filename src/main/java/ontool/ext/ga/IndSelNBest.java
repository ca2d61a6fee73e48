package ontool.ext.ga;

import java.util.Iterator;
import java.util.Random;

/**
 * Implements an {@link IndSelection} that
 * selects the first <i>N</i> individuals from the set of individuals
 * available in a certain population, where <i>N</i> is the
 * preferred
 * {@link Population#getPreferredSize() Population size}.
 * After the best individuals is exhausted
 * (maybe due to an high offspring rate), an exception is thrown.
 *
 * <p>Individuals are selected by rank, which is based on
 * the calculated fitness value.</p>
 *
 */
public class IndSelNBest
	implements IndSelection
{

	private Random rnd = new Random();

	private Iterator iter;


	/**
	 * The iterator runs over the population's own list. Changing that population before release
	 * makes next() throw ConcurrentModificationException.
	 */
	public void prepare(Population pop) {
		iter = pop.getIndividuals().iterator();
	}


	/**
	 * Each individual is returned at most once, in list order.
	 */
	public Individual select() {
		if (iter.hasNext())
			return (Individual) iter.next();
		else
			throw new IllegalStateException(
				"could not select individual: " +
				"exceeded maximum number of individuals.");
	}


	public void release() {
		iter = null;
	}

}
