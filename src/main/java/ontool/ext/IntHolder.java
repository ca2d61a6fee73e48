/*
 * Mutable int that can be stepped by one and boxed.
 */
package ontool.ext;

/**
 * Encapsulates a primitive integer value.
 *
 */
public class IntHolder extends NumberHolder {

	private int v;

	public IntHolder( int v ) {
		this.v = v;
	}

	public IntHolder( byte v ) {
		this.v = (int)v;
	}

	/**
	 * Narrowing keeps only the low 32 bits, so 4294967297L becomes 1.
	 */
	public IntHolder( long v ) {
		this.v = (int)v;
	}

	/**
	 * Here and in the double constructor, fractions truncate toward zero and values clamp to the
	 * int range: -2.7 becomes -2.
	 */
	public IntHolder( float v ) {
		this.v = (int)v;
	}

	public IntHolder( double v ) {
		this.v = (int)v;
	}

	public IntHolder( IntHolder v ) {
		this.v = v.v;
	}

	public void setValue( int v ) {
		this.v = v;
	}

	public int getValue() {
		return v;
	}

	public Number asNumber() {
		return new Integer( v );
	}

	/**
	 * Wraps on overflow: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
	 */
	public void inc() {
		v++;
	}

	public void dec() {
		v--;
	}

	public String toString() {
		return Integer.toString( v );	
	}
	
	public boolean equals( Object obj ) {
		return v == ( (IntHolder) obj ).v;
	}
	
}
