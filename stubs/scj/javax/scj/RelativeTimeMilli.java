/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

/**
 * A length of time given in milliseconds.
 */
public class RelativeTimeMilli extends RelativeTime {
	public RelativeTimeMilli(long milliseconds) {
		super(milliseconds * 1000000L);
	}
}
