package ontool.ext.ga;

import java.util.List;
import java.util.Random;

/**
 * Implements a basic {@link IndSelection} that
 * selects individuals randomly and uniformly.
 *
 */
public class IndSelRandom
	implements IndSelection
{

	private Random rnd = new Random();

	private List individuals;
	private int size;


	public void prepare(Population pop) {
		this.individuals = pop.getIndividuals();
		this.size = pop.getSize();
	}


	public Individual select() {
		// Uniform over indices 0 to size-1, with size read at prepare. An empty population makes
		// nextInt throw IllegalArgumentException.
		return (Individual) individuals.get(rnd.nextInt(size));
	}


	public void release() {
		individuals = null;
	}

}
