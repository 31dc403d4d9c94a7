/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

/**
 * A task released once every period.
 */
public abstract class PeriodicThread extends RealtimeThread {
	protected final PeriodicParameters parameters;

	public PeriodicThread(PeriodicParameters parameters) {
		this.parameters = parameters;
	}
}
