/*
 * Mutable long that can be stepped by one and boxed.
 */
package ontool.ext;

/**
 * Encapsulates a primitive long value.
 *
 */
public class LongHolder extends NumberHolder {

	private long v;

	public LongHolder( long v ) {
		this.v = v;
	}

	public LongHolder( byte v ) {
		this.v = (long)v;
	}

	public LongHolder( int v ) {
		this.v = (long)v;
	}

	/**
	 * Float and double values truncate toward zero and saturate at the long range, so 1e30 becomes
	 * Long.MAX_VALUE.
	 */
	public LongHolder( float v ) {
		this.v = (long)v;
	}

	public LongHolder( double v ) {
		this.v = (long)v;
	}

	public void setValue( long v ) {
		this.v = v;
	}

	public long getValue() {
		return v;
	}

	public Number asNumber() {
		return new Long( v );
	}

	/**
	 * Wraps on overflow: Long.MAX_VALUE + 1 gives Long.MIN_VALUE.
	 */
	public void inc() {
		v++;
	}

	public void dec() {
		v--;
	}

	public String toString() {
		return Long.toString( v );	
	}
	
	public boolean equals( Object obj ) {
		return v == ( (LongHolder) obj ).v;
	}
	
}
