/*
 * Builds the full JVM model by adding a static JVM automaton, restricted to the given opcodes, to
 * the bytecode implementation NTA and listing it as a system instance. It then runs the
 * synchronization resolver and the model cleaner over the NTA. The same NTA object is changed in
 * place and returned.
 */
package brametor.uppaal.modelcombiner.jvmgeneration;

import java.util.HashSet;
import java.util.LinkedList;

import brametor.uppaal.modelcombiner.optimization.ModelCleanerOptimization;
import brametor.uppaal.modelcombiner.optimization.NTABrameTorOptimizer;
import brametor.uppaal.modelcombiner.optimization.BrameTorOptimization;
import brametor.uppaal.modelcombiner.optimization.sync.AutomatonDependencyGraph;
import brametor.uppaal.modelcombiner.optimization.sync.SynchronizationResolver;

import uppaal.Automaton;
import uppaal.NTA;

/**
 * This class creates the entire jvm model.
 * 
 */
public class JvmGenerator
{

	public static NTA generate(NTA jbcImplementationNTA, HashSet<String> usedOpcodes)
	{

		StaticJVM staticJvm = new StaticJVM("staticjvm");
		// The same opcode set later tells the cleaner which per-opcode handler automata to drop.
		Automaton jvmAutomaton = staticJvm.getAutomaton(usedOpcodes);

		// add static jvm
		jbcImplementationNTA.addAutomaton(jvmAutomaton);

		// Patch system definition
		LinkedList<String> decls = (LinkedList<String>) jbcImplementationNTA.getSystemDeclaration().getDeclarations();
		// The last system line ends the instance list with ';', which becomes ',' so the appended
		// "staticjvm;" line ends it instead. Example: "\tfoo;" becomes "\tfoo," followed by
		// "\tstaticjvm;". The cast needs a LinkedList, and getLast throws on an empty list.
		String lastEle = decls.getLast();
		lastEle = lastEle.replace(';', ',');
		decls.removeLast();
		decls.addLast(lastEle);
		decls.addLast("\tstaticjvm;");

		// Built from the NTA after the static JVM is added and listed.
		AutomatonDependencyGraph depGraph = new AutomatonDependencyGraph(jbcImplementationNTA);

		// Optimize the whole NTA with the optimizations
		LinkedList<BrameTorOptimization> optimizations = new LinkedList<BrameTorOptimization>();
		// Both optimizations share one graph; the cleaner reads it to find templates to remove.
		optimizations.add(new SynchronizationResolver(depGraph));
		optimizations.add(new ModelCleanerOptimization(depGraph, usedOpcodes));

		NTABrameTorOptimizer optimizer = new NTABrameTorOptimizer(jbcImplementationNTA, optimizations);
		optimizer.optimize();

		// Pretty prints the model to a file for specific users
		if (System.getProperty("user.name").equals("devuser"))
			jbcImplementationNTA.writePrettyLayoutModelToFile("/home/devuser/test.xml");
		else if (System.getProperty("user.name").equals("otheruser"))
			jbcImplementationNTA.writePrettyLayoutModelToFile("/tmp/testout.xml");

		return jbcImplementationNTA;

	}

}
