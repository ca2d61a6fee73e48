package ontool.ext.ga;

/**
 * Pre-allocable selector of individuals pools.
 *
 */
public interface IndSelection {


	/**
	 * <p>Must be called before starting the pool of selections
	 * inside the {@link #select()} loop.</p>
	 *
	 */
	void prepare(Population pop);


	/**
	 * Selects an individual from the population.
	 * One should prepare the {@link IndSelection} context
	 * by a call to {@link #prepare(Population) prepare(...)}
	 * before entering the call to <code>select()</code>,
	 * and close the entered context inside a
	 * <code>finally</code> block containing a call to
	 * {@link #release() release()}.
	 *
	 * @return the selected individual.
	 */
	Individual select();
	

	/**
	 * <p>Must be called after finishing the pool of selections.
	 *
	 */
	void release();

}
