package ontool.ext.ga;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Population model. Contains the set of individuals
 * and the dynamic fields about their fitness distribution.
 * <b>Note:</b> there is no method that runs the evaluation
 * of population fitness. This should be provided by the
 * subclass.
 *
 * @see Individual
 *
 */
public class Population {
	
	private int iteration = -1;
	private double avgFitness;
	private double fitnessSum;

	private List individuals = new ArrayList();

    private Object param = null;
    private GAEvaluator evaluator = null;
    private int preferredSize = -1;

    /**
     * Constructor for when only the number of individuals is known
     * a-priori, but the {@link Individual}s are still to be added.
     */
    public Population(int desiredSize) {
        // No individuals are created. The list stays empty until individuals are added, and
        // desiredSize is only a target.
        preferredSize = desiredSize;
    }

    /**
     * Constructor for when the exact {@link Individual} set is known
     * upfront.
     * @param individuals contents of the population.
     */
    public Population(Collection individuals) {
        // Copies the collection, so later changes to the caller's collection do not reach this
        // population. The preferred size becomes its current count.
        this.individuals = new ArrayList(individuals);
        preferredSize = individuals.size();
    }

	public int getSize() {
		return individuals.size();
	}

    public int getPreferredSize() {
        return preferredSize;
    }

    public void setPreferredSize(int desiredSize) {
        this.preferredSize = desiredSize;
    }

    public void setParameter(Object param) {
        this.param = param;
    }

    public Object getParameter() {
        return param;
    }

    /**
     * Sets the evaluator update() rates the individuals with; the program
     * that builds the population sets it, as TSPTest does.
     */
    public void setEvaluator(GAEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    


    /**
     * Set a list of individuals.
     */
	void setIndividuals(Collection individuals) {
		// Replaces the list with a copy and resets the preferred size to the new count.
		this.individuals = new ArrayList(individuals);
        preferredSize = individuals.size();
	}


    /**
     * Append a list of individuals.
     */
    void addIndividuals(Collection individuals) {
        // Appends without changing the preferred size.
        this.individuals.addAll(individuals);
    }


    public void addIndividual(Individual individual) {
        individuals.add(individual);
    }

    /**
	 * Gets a sorted list of individuals.
	 *
	 * @return a {@link List} containing the population's {@link Individual}s.
	 */
	List getIndividuals() {
		// Returns the internal list itself, so callers see and cause live changes. getBest and
		// getWorst read its ends, so they mean fittest and least fit only when the list is ordered
		// fittest first.
		return individuals;
	}


	public void clear() {
		individuals.clear();
	}


	/**
	 * Evaluates the individuals whose fitness is not valid yet with the
	 * evaluator and the parameter, orders them fittest first and computes the
	 * fitness sum and average.
	 */
	public void update() {
		fitnessSum = 0;
		for (Iterator i = individuals.iterator(); i.hasNext();) {
			Individual ind = (Individual) i.next();
			if (!ind.isValidFitness())
				ind.setFitness(evaluator.evalFitness(ind, param));
			fitnessSum += ind.getFitness();
		}
		Collections.sort(individuals);
		avgFitness = individuals.isEmpty() ? 0 : fitnessSum / individuals.size();
	}


	/**
	 * Returns the stored sum; IndSelRW scales its random draw by this value, so it must match the
	 * individuals' fitnesses.
	 */
	public double getFitnessSum() {
		return fitnessSum;
	}


	public double getMaxFitness() {
		return getBest().getFitness();
	}


	public double getMinFitness() {
		return getWorst().getFitness();
	}


	public double getAvgFitness() {
		return avgFitness;
	}


	/**
	 * Gets the fittest individual of this population.
	 *
	 * @return the best individual.
	 */
	public Individual getBest() {
		// An empty population throws IndexOutOfBoundsException here, as do getMaxFitness,
		// getMinFitness and getWorst.
		return (Individual) individuals.get(0);
	}


	/**
	 * Gets the least fit individual of this population.
	 *
	 * @return the least fit individual.
	 */
	public Individual getWorst() {
		return (Individual) individuals.get(individuals.size() - 1);
	}


	public boolean isUpdated() {
		return true;
	}

    /**
     * Gets the number of the iteration in which the
     * Population appeared.
     * @return the number of the iteration in which the
     * Population appeared.
     */
    public int getIteration() {
    	return iteration;
    }

}
