/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

/**
 * A length of time, in nanoseconds.
 */
public class RelativeTime {
	protected final long nanoseconds;

	protected RelativeTime(long nanoseconds) {
		this.nanoseconds = nanoseconds;
	}
}
