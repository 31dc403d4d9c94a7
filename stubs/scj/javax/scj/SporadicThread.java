/*
 * Stand-in for the Safety Critical Java profile that analysed programs are compiled against. It
 * gives the signatures that BrameTor reads; the SCJ runtime and its scheduler are not rebuilt.
 */
package javax.scj;

/**
 * A task released when its event is fired.
 */
public abstract class SporadicThread extends RealtimeThread {
	protected final SporadicParameters parameters;

	public SporadicThread(SporadicParameters parameters) {
		this.parameters = parameters;
	}
}
