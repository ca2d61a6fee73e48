package ontool.ext.ga.tsp;

import java.util.Random;

/**
 * Random function for a specific interval. Extends the java.util.Random
 */
public class RandInterval
    extends Random {

    /**
     * Constructs with the specific seed
     */
    public RandInterval(int seed) {
        super(seed);
    }

    /**
     * Constructs with the default seed
     */
    public RandInterval() {
        super();
    }

    /**
     * Random integer in the range xi..xf (inclusive)
     */
    public int nextInt(int xi, int xf) {
        int maxRand = xf - xi + 1;
        // Needs xf >= xi. For example, xi=2 and xf=5 give maxRand 4 and a result in 2..5. With xf
        // = xi-1, maxRand is 0 and the modulo throws.
        return Math.abs(nextInt() % maxRand) + xi;
    }

    /**
     * Random double in the range xi..xf
     */
    public double nextDouble(double xi, double xf) {
        // Result lies in [xi, xf), since nextDouble() is below 1.
        return nextDouble() * (xf-xi) + xi;
    }
}
