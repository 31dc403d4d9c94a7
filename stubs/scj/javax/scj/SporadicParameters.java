/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

/**
 * Event, minimum inter-arrival time and deadline (the minimum inter-arrival time if left out) of a
 * sporadic task; an int time is a number of microseconds.
 */
public class SporadicParameters {
	protected final int event;
	protected final RelativeTime minInterarrival, deadline;

	public SporadicParameters(int event, RelativeTime minInterarrival, RelativeTime deadline) {
		this.event = event;
		this.minInterarrival = minInterarrival;
		this.deadline = deadline;
	}

	public SporadicParameters(int event, RelativeTime minInterarrival) {
		this(event, minInterarrival, minInterarrival);
	}

	public SporadicParameters(int event, int minInterarrival, int deadline) {
		this(event, new RelativeTimeMicro(minInterarrival), new RelativeTimeMicro(deadline));
	}

	public SporadicParameters(int event, int minInterarrival) {
		this(event, minInterarrival, minInterarrival);
	}
}
