/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

/**
 * Period, deadline (the period if left out) and offset (0 if left out) of a periodic task; an int
 * is a number of microseconds.
 */
public class PeriodicParameters {
	protected final RelativeTime period, deadline, offset;

	public PeriodicParameters(RelativeTime period, RelativeTime deadline, RelativeTime offset) {
		this.period = period;
		this.deadline = deadline;
		this.offset = offset;
	}

	public PeriodicParameters(RelativeTime period, RelativeTime deadline) {
		this(period, deadline, new RelativeTimeNano(0));
	}

	public PeriodicParameters(RelativeTime period) {
		this(period, period);
	}

	public PeriodicParameters(int period, int deadline, int offset) {
		this(new RelativeTimeMicro(period), new RelativeTimeMicro(deadline), new RelativeTimeMicro(offset));
	}

	public PeriodicParameters(int period, int deadline) {
		this(period, deadline, 0);
	}

	public PeriodicParameters(int period) {
		this(period, period);
	}
}
