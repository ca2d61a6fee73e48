package ontool.ext.ga;

/**
 * A genetic operator, taking a fixed number of input individuals
 * and producing a fixed number of output individuals.
 *
 */
public abstract class IndividualOperator {

	/**
	 * Defaults to 1.0; setProbability stores any value without a range check.
	 */
	private double probability = 1.0;
	private int inputCount;
	private int outputCount;


	/**
	 * Both counts are fixed here. PopOperator requires one IndSelection per input, so its selector
	 * array length must equal inputCount.
	 */
	public IndividualOperator(int inputCount, int outputCount) {
		this.inputCount = inputCount;
		this.outputCount = outputCount;
	}


	public double getProbability() {
		return probability;
	}


	public void setProbability(double probability) {
		this.probability = probability;
	}


	/**
	 * Perform a genetic operation. Implement this method when
	 * subclassing <code>IndividualOperator</code>.
	 * <p>
	 * <b>Note:</b> theses sets of individuals are referenced
	 * by default. In order to avoid creating new
	 * {@link Individual} instances for the nodes that are not
	 * modified by the operation, it is simply necessary to refer
	 * to them in the <code>nodeOut</code> parameter, that is,
	 * just to refer to them in the call of
	 * <code>nodeOut[<i>i</i>] = nodeIn[<i>j</i>];</code>.
	 * 
	 * @param op
	 *             a may be anything for a particular perform
	 *             method. Might contain parameters to be used
	 *             in an internal Monte-Carlo test.
	 * @param nodeIn
	 *             input individual set.
	 * @param nodeOut
	 *             output individual set.
	 */
	abstract public void perform(Object op,
								 Individual[] nodeIn,
								 Individual[] nodeOut);


	/**
	 * Gets the number of unmodifiable individuals in the input
	 * individuals array, when the {@link #perform(Object,
	 * Individual[], Individual[]) perform} method is called.
	 */
	public int getInputCount() {
		return inputCount;
	}

	/**
	 * Gets the number of modifiable individuals in the output
	 * individuals array, when the {@link #perform(Object,
	 * Individual[], Individual[]) perform} method is called.
	 */
	public int getOutputCount() {
		return outputCount;
	}


}
