package brametor.uppaal.modelcombiner.optimization.sync;

import java.util.LinkedList;
import java.util.List;

import brametor.uppaal.modelcombiner.optimization.BrameTorOptimization;

import uppaal.Automaton;
import uppaal.NTA;
import uppaal.Synchronization;
import uppaal.Transition;

/**
 * Resolves the synchronisations of the graph's automata: for each transition of A sending on a
 * channel and each other automaton B receiving on it, an edge A -> B. A transition whose channel
 * no other automaton answers is removed from its automaton.
 */
public class SynchronizationResolver implements BrameTorOptimization
{
	private AutomatonDependencyGraph graph;

	public SynchronizationResolver(AutomatonDependencyGraph graph)
	{
		this.graph = graph;
	}

	@Override
	public void conductOptimization(NTA ntaSystem)
	{
		List<Transition> unanswered = new LinkedList<Transition>();
		for (AutomatonNode node : graph.getAutomata())
		{
			for (Transition transition : node.getAutomaton().getTransitions())
			{
				Synchronization sync = transition.getSync();
				if (sync == null)
				{
					continue;
				}
				boolean answered = false;
				for (AutomatonNode other : graph.getAutomata())
				{
					if (other != node && answers(other.getAutomaton(), sync))
					{
						answered = true;
						if (sync.isSending())
						{
							node.getoutgoingEdges().add(new DependencyEdge(other, transition));
						}
					}
				}
				if (!answered)
				{
					unanswered.add(transition);
				}
			}
		}
		for (AutomatonNode node : graph.getAutomata())
		{
			node.getAutomaton().getTransitions().removeAll(unanswered);
		}
	}

	/**
	 * @return whether the automaton has a transition on the same channel in the other direction
	 */
	private static boolean answers(Automaton automaton, Synchronization sync)
	{
		for (Transition transition : automaton.getTransitions())
		{
			Synchronization other = transition.getSync();
			if (other != null && other.isSending() != sync.isSending() && other.getChannelName().equals(sync.getChannelName()))
			{
				return true;
			}
		}
		return false;
	}
}
