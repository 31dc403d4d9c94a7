/*
 * Checks that TaskInfoFinder reads the example's one periodic and one sporadic task from the main
 * class and gives their times in nanoseconds.
 */
package brametor.uppaal.translation.tasks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import brametor.ExampleProgram;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.classinfo.PeriodicTask;
import brametor.tir.classinfo.SporadicTask;

public class TaskInfoFinderTest {
	@Test
	public void readsTheTaskParametersInNanoseconds() {
		ClassGraph graph = ExampleProgram.buildClassGraph();
		// The search starts at example.Controller, the main class.
		TaskInfoFinder finder = new TaskInfoFinder(graph, graph.getClassFromCanonicalName("example.Controller"));

		assertEquals(1, finder.getPeriodicTasks().size());
		PeriodicTask sampler = finder.getPeriodicTasks().iterator().next();
		assertEquals("example.Sampler", sampler.getClassNode().getCanonicalName());
		// 20 ms period, 15 ms deadline, 500 ns offset.
		assertEquals(20000000L, sampler.getPeriod());
		assertEquals(15000000L, sampler.getDeadline());
		assertEquals(500L, sampler.getOffset());

		// An int literal is microseconds, and the deadline left out is the inter-arrival time.
		assertEquals(1, finder.getSporadicTasks().size());
		SporadicTask alarm = finder.getSporadicTasks().iterator().next();
		assertEquals("example.Alarm", alarm.getClassNode().getCanonicalName());
		// Event 1 is the channel index the sampler uses in fire[1].
		assertEquals(1, alarm.getEvent());
		assertEquals(40000000L, alarm.getMinInterarrival());
		assertEquals(40000000L, alarm.getDeadline());
	}
}
