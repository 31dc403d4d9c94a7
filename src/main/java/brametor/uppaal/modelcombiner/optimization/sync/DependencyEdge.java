package brametor.uppaal.modelcombiner.optimization.sync;

import uppaal.Transition;

/**
 * An edge from an automaton that sends on a channel to one that receives on it.
 */
public class DependencyEdge
{
	private AutomatonNode destination;
	private Transition initSyncTransition;

	/**
	 * @param initSyncTransition
	 *            the sending transition
	 */
	public DependencyEdge(AutomatonNode destination, Transition initSyncTransition)
	{
		this.destination = destination;
		this.initSyncTransition = initSyncTransition;
	}

	public AutomatonNode getDestination()
	{
		return destination;
	}

	public Transition getInitSyncTransition()
	{
		return initSyncTransition;
	}
}
