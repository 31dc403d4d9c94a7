/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

/**
 * The real-time system that runs the tasks.
 */
public class RealtimeSystem {
	/**
	 * Starts the tasks; scheduling is the SCJ runtime's, which this stand-in does not rebuild.
	 */
	public static void start() {
	}

	/**
	 * Fires the event of a sporadic task; releasing it is the SCJ runtime's.
	 */
	public static void fire(int event) {
	}
}
