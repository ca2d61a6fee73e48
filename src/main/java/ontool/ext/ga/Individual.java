package ontool.ext.ga;

/**
 * A Genetic Algorithms individual model. Contains
 * the chromossome and its fitness value.
 *
 */
public class Individual implements Comparable {


	private Object chromossome;
	private double fitness;
	/**
	 * False until setFitness is called; fitness reads 0.0 before then.
	 */
	private boolean validFitness;


	/**
     * Creates a new individual using the provided java object. The effect of
     * manipulating the java object outside of the bonds of the GA
     * operators is not guaranteed to be valid.
     * 
     * @param chromossome the actual instance of the  
     * individual's internal representation.
	 */
	public Individual(Object chromossome) {
		this.chromossome = chromossome;
	}


	public Object getChromossome() {
		return chromossome;
	}


	public double getFitness() {
		return fitness;
	}


	public void setChromossome(Object chromossome) {
		this.chromossome = chromossome;
		// A new chromosome makes the stored fitness stale until setFitness runs again.
		validFitness = false;
	}


	public void setFitness(double fitness) {
		this.fitness = fitness;
		validFitness = true;
	}


	/**
	 * Compares the fitness of two individuals. Implements this
	 * class' natural ordering, fittest first.
	 */
	public int compareTo(Object o) {
		Individual ind = (Individual) o;
		// Reversed comparison: the higher fitness returns -1, so sorting puts 0.9 before 0.4. NaN
		// compares equal to every value.
		if (fitness < ind.fitness)
			return 1;
		else if (fitness > ind.fitness)
			return -1;
		else
			return 0;
	}


	/**
	 * Tells if this individual has a valid fitness value,
	 * that is, if the fitness was evaluated. Some individuals
	 * may be new and have not been evaluated yet.
	 *
	 * @return true if this individual has been evaluated
	 * and contains a valid fitness value.
     */
	public boolean isValidFitness() {
		return validFitness;
	}

}
