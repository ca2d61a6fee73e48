package ontool.ext.ga.tsp;

import ontool.ext.ga.Individual;

/**
 * TSP route; the chromossome holds the order of visited cities
 */
public class Route extends Individual {

    /** rand number */
    private static RandInterval rnd = new RandInterval();

    /** create the nodes as a random permutation */
    public Route(int size) {
        super(new NodeArray(size));
        // The array is already sized, so rand only fills it.
        rand();
    }

    /** create the nodes as a copy of the given ones */
    public Route(NodeArray _node) {
        super(new NodeArray(_node));
    }

    /** create chromossome */
    public Route(Route r) {
        super(new NodeArray((NodeArray)r.getChromossome()));
        // Fitness is copied along with the nodes, so the copy needs no re-evaluation.
        setFitness(r.getFitness());
    }

    public void rand() {
        int[] c = ((NodeArray)getChromossome()).getNodes();
        // Starting from 0..n-1 and only swapping keeps the result a permutation of every city.
        for (int i = 0; i < c.length; i++)
            c[i] = i;
        for (int i = 0; i < c.length; i++) {
            int ntc = rnd.nextInt(0, c.length - 1);
            int aux = c[i];
            c[i] = c[ntc];
            c[ntc] = aux;
        }
    }

    public String toString() {
        int[] city = ((NodeArray)getChromossome()).getNodes();
        StringBuffer s = new StringBuffer("(dist=");
        // Fitness is the inverse of the route length, so this prints the length. A fitness of 0
        // prints Infinity.
        s.append(1.0/getFitness());
        s.append(",[");
        boolean comma = false;
        for (int i = 0; i < city.length; i++) {
            if (comma)
                s.append("-");
            else
                comma = true;
            s.append(city[i]);
        }
        s.append("])");
        return s.toString();
    }
}
