/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

/**
 * A length of time given in nanoseconds.
 */
public class RelativeTimeNano extends RelativeTime {
	public RelativeTimeNano(long nanoseconds) {
		super(nanoseconds * 1L);
	}
}
