package ontool.ext.ga;

public abstract class GAEvaluator {
    /**
     * Evaluates the fitness of an individual.
     */
    public abstract double evalFitness(Individual ind, Object param);

    /**
     * Math.random() is below 1.0, so probability 1.0 always returns true.
     */
    public static boolean flip(double probability) {
        return Math.random() <= probability;
    }
}
