/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

/**
 * A length of time given in seconds.
 */
public class RelativeTimeSeconds extends RelativeTime {
	public RelativeTimeSeconds(long seconds) {
		super(seconds * 1000000000L);
	}
}
