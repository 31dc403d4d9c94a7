/*
 * Checks the basic-block graph built for a method: its block and transition counts, which blocks
 * are method calls, and the clock and loop-counter guards and updates on its transitions. The
 * sampler's run method from the example is used for both the timed and the explicit form, and a
 * local method with an unbounded loop shows that no counter is added then.
 */
package brametor.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.bcel.Repository;
import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;
import org.junit.Test;

import brametor.ExampleProgram;
import brametor.Options;
import brametor.tir.basicblocks.BasicBlock;
import brametor.tir.basicblocks.BasicBlockGraph;
import brametor.tir.basicblocks.basicBlockTypes.MethodCallingBasicBlock;
import brametor.tir.methods.LazyMethodInformation;
import brametor.uppaal.Name;
import brametor.uppaal.Transition;

public class BasicBlockGraphTest {
	/**
	 * Builds a fresh class graph each time, so a test that changes Options gets a graph built
	 * under its own settings.
	 */
	private static BasicBlockGraph samplerRun() {
		return ExampleProgram.getMethod(ExampleProgram.buildClassGraph(), "example.Sampler", "run", "()V").getInstructionGraph();
	}

	/**
	 * Each transition as "guard / update", the form the assertions match against.
	 */
	private static List<String> guards(BasicBlockGraph graph) {
		List<String> guards = new ArrayList<String>();
		for (Transition transition : graph.getTransitions()) {
			guards.add(transition.getGuard() + " / " + transition.getUpdate());
		}
		return guards;
	}

	@Test
	public void buildsTheBlocksTransitionsAndLoopBoundOfTheSamplersRunMethod() {
		BasicBlockGraph graph = samplerRun();

		// if, switch (3 targets), loop header, call, back edge, if, fire call, return
		assertEquals(13, graph.getBlocks().size());
		// More transitions than blocks, because branches and the switch give some blocks several
		// successors.
		assertEquals(17, graph.getTransitions().size());
		// Calling blocks in block order: the first is the virtual Filter.apply call, the second
		// the static fire call.
		List<MethodCallingBasicBlock> calls = new ArrayList<MethodCallingBasicBlock>();
		for (BasicBlock block : graph.getBlocks()) {
			if (block instanceof MethodCallingBasicBlock)
				calls.add((MethodCallingBasicBlock) block);
		}
		assertEquals(2, calls.size());
		assertFalse(calls.get(0).getCallSite().isStaticInvoke());
		assertTrue(calls.get(1).getCallSite().isStaticInvoke());

		// The first block's location keeps the clock at or below its execution time of 4.
		assertEquals("executionTime <= 4", ((Name) graph.getBlocks().get(0).getLocation().getInvariant()).getName());
		// The loop counter ranges 0..10 and starts at 0, next to the clock.
		assertTrue(graph.getDeclarations().toString().contains("clock executionTime;\nint[0,10] loop0 = 0;"));
		List<String> guards = guards(graph);
		// Back edge: taken when the body's time of 3 has passed and fewer than 10 iterations ran;
		// it restarts the clock and counts one iteration.
		assertTrue(guards.contains("executionTime == 3 && loop0 < 10 / executionTime = 0, loop0++"));
		// Loop exit: resets the counter so the next entry into the loop starts again from 0.
		assertTrue(guards.contains("executionTime == 8 / executionTime = 0, loop0 = 0"));
		assertEquals(17, guards.size());
	}

	@Test
	public void theExplicitModelHasNoClockInvariantsOrGuards() {
		// Options is global state, so the finally block restores the default for the other tests.
		Options.EXPLICIT_MODEL = true;
		try {
			BasicBlockGraph graph = samplerRun();
			assertEquals("", ((Name) graph.getBlocks().get(0).getLocation().getInvariant()).getName());
			// Without clocks, only the loop counter part of the guard and update remains.
			assertTrue(guards(graph).contains("loop0 < 10 / loop0++"));
			assertFalse(graph.getDeclarations().toString().contains("executionTime"));
		} finally {
			Options.EXPLICIT_MODEL = false;
		}
	}

	/**
	 * Analyzed below; nothing in its loop gives it a bound.
	 */
	static int countDown(int n) {
		int sum = 0;
		while (n > 0) {
			sum += n--;
		}
		return sum;
	}

	@Test
	public void aLoopWithoutBoundStaysUnbounded() throws Exception {
		// BCEL reads this test class's own bytecode to find countDown.
		JavaClass javaClass = Repository.lookupClass(BasicBlockGraphTest.class);
		Method countDown = null;
		for (Method method : javaClass.getMethods()) {
			if (method.getName().equals("countDown"))
				countDown = method;
		}
		// Built directly, without a class graph, from its own location and transition builders.
		BasicBlockGraph graph = new LazyMethodInformation(javaClass, countDown, new LocationBuilder(), new TransitionBuilder())
				.getInstructionGraph();

		assertEquals(4, graph.getBlocks().size());
		// Without a bound, neither a counter declaration nor a counter guard is emitted.
		assertFalse(graph.getDeclarations().toString().contains("loop"));
		for (String guard : guards(graph)) {
			assertFalse(guard, guard.contains("loop"));
		}
	}
}
