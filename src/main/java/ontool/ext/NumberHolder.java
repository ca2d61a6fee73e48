package ontool.ext;

/**
 * Works as proxy for the class java.lang.Number, similar to
 * wrappers for other primitive types, in order to provide a
 * means of homogenous access to the methods {@link #inc() inc()},
 * {@link #dec() dec()} and {@link #asNumber() asNumber()}.
 *
 */
public abstract class NumberHolder {

	/**
	 * Subclasses change their stored value in place by exactly one.
	 */
	public abstract void inc();

	public abstract void dec();

	public abstract Number asNumber();

}
