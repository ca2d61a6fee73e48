/*
 * Mutable double that can be stepped by one and boxed.
 */
package ontool.ext;

/**
 * Encapsulates a primitive double value.
 *
 */
public class DoubleHolder extends NumberHolder {

	private double v;

	public DoubleHolder( double v ) {
		this.v = v;
	}

	public DoubleHolder( byte v ) {
		this.v = (double)v;
	}

	public DoubleHolder( long v ) {
		this.v = (double)v;
	}

	public DoubleHolder( float v ) {
		this.v = (double)v;
	}

	public DoubleHolder( int v ) {
		this.v = (double)v;
	}

	public void setValue( double v ) {
		this.v = v;
	}

	public double getValue() {
		return v;
	}

	public Number asNumber() {
		return new Double( v );
	}

	/**
	 * Above 2^53 adding 1.0 can leave v unchanged, since adjacent doubles there are 2 apart.
	 */
	public void inc() {
		v+=1.0;
	}

	public void dec() {
		v-=1.0;
	}

	public String toString() {
		return Double.toString( v );	
	}
	
	/**
	 * Compares raw values with ==, so NaN never equals itself and 0.0 equals -0.0.
	 */
	public boolean equals( Object obj ) {
		return v == ( (DoubleHolder) obj ).v;
	}
	
}
