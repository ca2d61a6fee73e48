/*
 * Holds city coordinates as rows of x and y and gives Euclidean distances between cities by index;
 * the TSP operators and evaluator receive it as their shared parameter.
 */
package ontool.ext.ga.tsp;

import org.apache.log4j.Category;

/**
 * Map of city coordinates (one row per city, columns x and y)
 */
public class CityMap {

    private static final Category log =
        Category.getInstance(CityMap.class);

    private double[][] city;

    private int size;

    public CityMap(double _city[][]) {
        size = _city.length;

        // Only the first row is checked for two columns, and an empty array fails here on index 0.
        if (_city[0].length != 2)
            throw new IllegalArgumentException("invalid city map (cols != 2)");

        // The caller's array is kept by reference, not copied.
        city = _city;

        log.debug("City Map loaded. (" + size + " cities)");
    }

    public int getSize() {
        return size;
    }

    public double getX(int node) {
        return city[node][0];
    }

    public double getY(int node) {
        return city[node][1];
    }

    /**
     * Calc the distance of one node to another
     */
    public double calcDistance(int a, int b) {
        double dx = city[a][0] - city[b][0];
        double dy = city[a][1] - city[b][1];
        // For cities at (0,0) and (3,4) this gives sqrt(9+16)=5.
        double d = Math.sqrt(dx * dx + dy * dy);

        if (log.isDebugEnabled())
            log.debug("-> distance(" + a + "," + b + ")=" + d);

        return d;
    }
}
