package ontool.ext.ga;

/**
 * Population Operator. Transforms a {@link Population}
 * by selecting individuals and redirecting them to a
 * {@link IndividualOperator}.
 * <p>
 * In order to execute, it requires for each input individual
 * a {@link IndSelection} instance.
 *
 */
public class PopOperator {

    private IndSelection[] iSelector;
    private IndividualOperator iOperator;

    public PopOperator(IndSelection[] iSelector,
                       IndividualOperator iOperator) {
        this.iOperator = iOperator;
        this.iSelector = iSelector;
        // One selector per operator input; for example, an operator taking two parents needs two
        // IndSelection instances.
        if (iSelector.length != iOperator.getInputCount()) {
            throw new IllegalArgumentException(
                    "could not create PopOperator: "
                            + "IndSelection array length does not match "
                            + "the IndOperator input count.");
        }
    }

    /**
     * Performs an operator on some population.
     * <p>
     * Uses the <code>IndSelection</code> objects as individual sources.
     */
    public void perform(Population currentPop, Population newPop) {

        // prepare selection context
        for (int i = 0; i < iSelector.length; i++)
            iSelector[i].prepare(currentPop);

        // selection context creation and disposal
        try {

            // Fills only the gap up to the preferred size: preferred 10 with size 4 gives 6. A
            // full or oversized newPop gives 0.
            int nOfNewIndividuals = Math.max(0, newPop.getPreferredSize()
                    - newPop.getSize());

            if (iOperator == null) {
                for (int i = 0; i < nOfNewIndividuals; i++) {
                    // Only the first selector is used here. Each selected individual is added by
                    // reference, so both populations share the same object.
                    newPop.addIndividual(iSelector[0].select());
                }
            } else {
                // Each operator input is drawn by its own selector; the outputs are added until
                // newPop reaches its preferred size.
                Individual[] in = new Individual[iSelector.length];
                Individual[] out = new Individual[iOperator.getOutputCount()];
                while (nOfNewIndividuals > 0) {
                    for (int i = 0; i < in.length; i++)
                        in[i] = iSelector[i].select();
                    iOperator.perform(currentPop.getParameter(), in, out);
                    for (int i = 0; i < out.length && nOfNewIndividuals > 0; i++, nOfNewIndividuals--)
                        newPop.addIndividual(out[i]);
                }
            }
        } finally {
            // dispose selection context
            for (int i = 0; i < iSelector.length; i++)
                iSelector[i].release();

        }
    }

}
