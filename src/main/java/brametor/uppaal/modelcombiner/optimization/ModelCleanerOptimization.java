/*
 * Prunes a combined NTA in two passes. First it drops the handler automaton for each BCEL
 * instruction whose mnemonic is not in the used-opcode set. Then, for each non-root automaton in
 * the dependency graph with no outgoing return_ edge, it removes that automaton together with
 * those reached from it through invoke_ edges. Each removal deletes the automaton, every system
 * line containing its name and its matching urgent channel declarations.
 */
package brametor.uppaal.modelcombiner.optimization;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.bcel.generic.Instruction;
import org.apache.bcel.generic.InstructionConstants;

import brametor.uppaal.modelcombiner.optimization.sync.AutomatonDependencyGraph;
import brametor.uppaal.modelcombiner.optimization.sync.AutomatonNode;
import brametor.uppaal.modelcombiner.optimization.sync.DependencyEdge;

import uppaal.NTA;

public class ModelCleanerOptimization implements BrameTorOptimization
{

	private final HashSet<String> jbcOpcodes;
	private AutomatonDependencyGraph depGraph;
	private NTA ntaSystem;

	public ModelCleanerOptimization(AutomatonDependencyGraph depGraph, HashSet<String> jbcOpcodes)
	{
		this.jbcOpcodes = jbcOpcodes;
		this.depGraph = depGraph;
	}

	@Override
	public void conductOptimization(NTA ntaSystem)
	{
		// Stored here because the removal helpers act on this field, not on their parameters, so
		// they only work after this call.
		this.ntaSystem = ntaSystem;
		removeSuperfluousJBCTemplates(jbcOpcodes, ntaSystem);
		removeIsolatedTemplates(depGraph, ntaSystem);

	}

	private void removeSuperfluousJBCTemplates(HashSet<String> jbcOpcodes, NTA ntaSystem)
	{
		// The BCEL instruction table has null slots, which are skipped.
		for (Instruction inst : InstructionConstants.INSTRUCTIONS)
		{

			if (inst == null)
			{
				continue;
			}

			String mnemonic = inst.getName();

			if (!jbcOpcodes.contains(mnemonic))
			{
				// Example: an unused "iadd" gives the automaton name handleIADD_OPCODE_T.
				String opcode = mnemonic.toUpperCase();
				String automatonName = "handle" + opcode + "_OPCODE_T";
				removeAutomaton(automatonName);
				removeSystemDeclaration(automatonName);
				removeChannels(automatonName);
			}
		}
	}

	private void removeIsolatedTemplates(AutomatonDependencyGraph graph, NTA ntaSys)
	{

		// The label lets the edge scan below jump straight to the next node.
		nodes: for (AutomatonNode autNode : graph.getAutomata())
		{
			// The root is never removed, so neither are its successors through it.
			if (autNode.equals(graph.getRootNode()))
			{
				continue;
			}
			// Recursively try to remove all isolated templates (recursively
			// means we will also try to remove the successors of an automaton
			// being removed)
			for (DependencyEdge depEdge : autNode.getoutgoingEdges())
			{
				// An automaton with an outgoing return_ edge is in use: it is skipped.
				if (depEdge.getInitSyncTransition() != null)
				{
					if (depEdge.getInitSyncTransition().getSync() != null)
					{
						if (depEdge.getInitSyncTransition().getSync().getChannelName().contains("return_"))
						{
							continue nodes;
						}
					}
				}
			}
			recursivelyRemoveIsolatedTemplates(autNode);
		}
	}

	/**
	 * Depth-first: invoke_ successors are removed before the node itself. The root and any
	 * automaton whose name contains METAMOCInterface are kept, but their invoke_ successors are
	 * still removed.
	 */
	private void recursivelyRemoveIsolatedTemplates(AutomatonNode autNode)
	{
		for (DependencyEdge edge : autNode.getoutgoingEdges())
		{
			if (edge.getInitSyncTransition() != null)
			{
				if (edge.getInitSyncTransition().getSync() != null)
				{
					if (edge.getInitSyncTransition().getSync().getChannelName().contains("invoke_"))
					{
						recursivelyRemoveIsolatedTemplates(edge.getDestination());
					}
				}
			}
		}

		if (!autNode.equals(depGraph.getRootNode()) && !autNode.getAutomaton().getName().getName().contains("METAMOCInterface"))
		{
			String automatonName = autNode.getAutomaton().getName().getName();
			removeAutomaton(automatonName);
			removeSystemDeclaration(automatonName);
			removeChannels(automatonName);
		}
	}

	private void removeAutomaton(String automatonName)
	{
		ntaSystem.removeAutomaton(automatonName);
	}

	/**
	 * Matching is by substring, so every line that contains the name is dropped.
	 */
	private void removeSystemDeclaration(String automatonName)
	{
		Iterator<String> declIter = ntaSystem.getSystemDeclaration().getDeclarations().iterator();
		while (declIter.hasNext())
		{
			String decl = declIter.next();
			if (decl.contains(automatonName))
			{
				declIter.remove();
			}
		}

		// Patch system definition
		LinkedList<String> decls = (LinkedList<String>) ntaSystem.getSystemDeclaration().getDeclarations();
		// If the terminating line was removed, the new last line ends with ',' and that comma
		// becomes ';'. An emptied list makes getLast throw.
		String lastEle = decls.getLast();
		if (lastEle.trim().endsWith(","))
		{
			lastEle = lastEle.substring(0, lastEle.lastIndexOf(',')) + ";";
			decls.removeLast();
			decls.addLast(lastEle);
		}
	}

	/**
	 * A global declaration is removed only if it contains "urgent chan" and the automaton name
	 * with "_T" removed. Example: handleIADD_OPCODE_T matches channel lines that mention
	 * handleIADD_OPCODE.
	 */
	private void removeChannels(String automatonName)
	{
		List<String> ntaDecls = ntaSystem.getDeclarations().getStrings();
		Iterator<String> iter = ntaDecls.iterator();
		while (iter.hasNext())
		{
			String iterStr = iter.next();
			if (iterStr.contains("urgent chan"))
			{
				if (iterStr.contains(automatonName.replace("_T", "")))
				{
					iter.remove();
				}
			}
		}
	}
}
