/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

/**
 * A length of time given in microseconds.
 */
public class RelativeTimeMicro extends RelativeTime {
	public RelativeTimeMicro(long microseconds) {
		super(microseconds * 1000L);
	}
}
