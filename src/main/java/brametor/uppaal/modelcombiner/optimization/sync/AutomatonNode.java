/*
 * Pairs an automaton with the dependency edges on which it sends to other automata.
 */
package brametor.uppaal.modelcombiner.optimization.sync;

import java.util.LinkedList;
import java.util.List;

import uppaal.Automaton;

/**
 * An automaton in the dependency graph with its outgoing edges.
 */
public class AutomatonNode
{
	private Automaton automaton;
	private List<DependencyEdge> outgoingEdges = new LinkedList<DependencyEdge>();

	public AutomatonNode(Automaton automaton)
	{
		this.automaton = automaton;
	}

	public Automaton getAutomaton()
	{
		return automaton;
	}

	/**
	 * Returns the live list; SynchronizationResolver adds its edges to it directly.
	 */
	public List<DependencyEdge> getoutgoingEdges()
	{
		return outgoingEdges;
	}
}
