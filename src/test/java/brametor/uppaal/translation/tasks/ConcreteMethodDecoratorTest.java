/*
 * Checks devirtualization and method marking on the example's class graph.
 * NaiveDevirtualizationAnalysis resolves the first call in a run method to its possible callees.
 * ConcreteMethodDecorator, built on that analysis, marks as used the methods reachable from a
 * given run method, and the marks build up over later calls on the same graph.
 */
package brametor.uppaal.translation.tasks;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import brametor.ExampleProgram;
import brametor.tir.basicblocks.BasicBlock;
import brametor.tir.basicblocks.basicBlockTypes.MethodCallingBasicBlock;
import brametor.tir.classinfo.AbstractClassNode;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.methods.MethodInformation;
import brametor.uppaal.translation.analysis.NaiveDevirtualizationAnalysis;

public class ConcreteMethodDecoratorTest {
	/**
	 * Collects names like "example.Peak.apply(II)I", class, method and descriptor.
	 */
	private static Set<String> names(Iterable<MethodInformation> methods) {
		Set<String> names = new HashSet<String>();
		for (MethodInformation method : methods) {
			names.add(method.getCanonicalName());
		}
		return names;
	}

	/**
	 * @return the possible callees of the first call of the method
	 */
	private static Set<String> firstCallees(ClassGraph graph, String className) {
		// Works on the class graph alone, one call site at a time.
		NaiveDevirtualizationAnalysis analysis = new NaiveDevirtualizationAnalysis(graph);
		// Blocks come in graph order, so the first calling block is the first call in the method.
		for (BasicBlock block : ExampleProgram.getMethod(graph, className, "run", "()V").getInstructionGraph().getBlocks()) {
			if (block instanceof MethodCallingBasicBlock)
				return names(analysis.devirtualizeMethodCall(((MethodCallingBasicBlock) block).getCallSite()));
		}
		// Null only if the run method makes no call.
		return null;
	}

	@Test
	public void resolvesAVirtualCallToEveryImplementationAndAStaticCallToItsOne() {
		ClassGraph graph = ExampleProgram.buildClassGraph();
		// The virtual call through Filter resolves to both subclasses, Average and Peak.
		assertEquals(new HashSet<String>(Arrays.asList("example.Average.apply(II)I", "example.Peak.apply(II)I")),
				firstCallees(graph, "example.Sampler"));
		// The static call has only the one target.
		assertEquals(new HashSet<String>(Arrays.asList("example.Alarm.raise()V")), firstCallees(graph, "example.Alarm"));
	}

	/**
	 * Scans every method of every class node for its used flag.
	 */
	private static Set<String> used(ClassGraph graph) {
		Set<String> used = new HashSet<String>();
		for (AbstractClassNode node : graph.getNodes()) {
			for (MethodInformation method : node.getMethods()) {
				if (method.isUsed())
					used.add(method.getCanonicalName());
			}
		}
		return used;
	}

	@Test
	public void marksUsedExactlyTheMethodsReachableFromTheRunMethods() {
		ClassGraph graph = ExampleProgram.buildClassGraph();
		ConcreteMethodDecorator decorator = new ConcreteMethodDecorator(new NaiveDevirtualizationAnalysis(graph));

		// Only Sampler.run and the callees it reaches are marked; the Alarm methods stay unmarked.
		decorator.decorateMethods(ExampleProgram.getMethod(graph, "example.Sampler", "run", "()V"), graph);
		assertEquals(new HashSet<String>(Arrays.asList("example.Sampler.run()V", "example.Average.apply(II)I", "example.Peak.apply(II)I")),
				used(graph));

		// Marks from the first call stay, and Alarm.run and raise are added to them.
		decorator.decorateMethods(ExampleProgram.getMethod(graph, "example.Alarm", "run", "()V"), graph);
		assertEquals(new HashSet<String>(Arrays.asList("example.Sampler.run()V", "example.Average.apply(II)I", "example.Peak.apply(II)I",
				"example.Alarm.run()V", "example.Alarm.raise()V")), used(graph));
	}
}
