/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

/**
 * A task of the real-time system.
 */
public abstract class RealtimeThread {
	/**
	 * The work of one release.
	 */
	public abstract void run();
}
