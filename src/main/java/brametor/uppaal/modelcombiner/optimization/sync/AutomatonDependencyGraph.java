package brametor.uppaal.modelcombiner.optimization.sync;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import uppaal.Automaton;
import uppaal.NTA;

/**
 * The automata of a model and which synchronise with which. The edges are added by
 * SynchronizationResolver.
 */
public class AutomatonDependencyGraph
{
	private List<AutomatonNode> automata = new LinkedList<AutomatonNode>();

	/**
	 * One node per automaton, in the model's order.
	 */
	public AutomatonDependencyGraph(NTA nta)
	{
		for (Automaton automaton : nta.getAutomata())
		{
			automata.add(new AutomatonNode(automaton));
		}
	}

	public List<AutomatonNode> getAutomata()
	{
		return automata;
	}

	/**
	 * @return the first node with an outgoing invoke_ edge and no incoming invoke_ edge, or null
	 */
	public AutomatonNode getRootNode()
	{
		Set<AutomatonNode> invoked = new HashSet<AutomatonNode>();
		for (AutomatonNode node : automata)
		{
			for (DependencyEdge edge : node.getoutgoingEdges())
			{
				if (isInvoke(edge))
				{
					invoked.add(edge.getDestination());
				}
			}
		}
		for (AutomatonNode node : automata)
		{
			if (!invoked.contains(node) && node.getoutgoingEdges().stream().anyMatch(AutomatonDependencyGraph::isInvoke))
			{
				return node;
			}
		}
		return null;
	}

	private static boolean isInvoke(DependencyEdge edge)
	{
		return edge.getInitSyncTransition().getSync().getChannelName().contains("invoke_");
	}
}
