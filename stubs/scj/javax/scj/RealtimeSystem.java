/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

import java.util.ArrayList;
import java.util.List;

/**
 * The real-time system: the tasks made so far, started together.
 */
public class RealtimeSystem {
	private static final List<RealtimeThread> threads = new ArrayList<RealtimeThread>();

	static void register(RealtimeThread thread) {
		threads.add(thread);
	}

	/**
	 * Starts the tasks; on this stand-in each periodic task runs one release.
	 */
	public static void start() {
		for (RealtimeThread thread : threads) {
			if (thread instanceof PeriodicThread)
				thread.run();
		}
	}

	/**
	 * Fires the event of a sporadic task; on this stand-in the task runs one release at once.
	 */
	public static void fire(int event) {
		for (RealtimeThread thread : threads) {
			if (thread instanceof SporadicThread && ((SporadicThread) thread).parameters.event == event)
				thread.run();
		}
	}
}
