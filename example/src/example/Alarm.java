package example;

import javax.scj.SporadicParameters;
import javax.scj.SporadicThread;

/**
 * Sporadic task released by event 1: counts the alarms.
 */
public class Alarm extends SporadicThread {
	private static int alarms;

	public Alarm(SporadicParameters parameters) {
		super(parameters);
	}

	public void run() {
		raise();
	}

	private static void raise() {
		alarms++;
	}
}
