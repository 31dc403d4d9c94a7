package brametor.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.apache.bcel.classfile.ClassFormatException;
import org.junit.Test;

import brametor.ClassLookup;
import brametor.ExampleProgram;
import brametor.tir.classinfo.AbstractClassNode;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.classinfo.PeriodicThread;
import brametor.tir.classinfo.SporadicThread;

public class ClassGraphBuilderTest {
	@Test
	public void buildsTheClassGraphOfTheExample() {
		ClassGraph graph = ExampleProgram.buildClassGraph();
		AbstractClassNode sampler = graph.getClassFromCanonicalName("example.Sampler");
		assertTrue(graph.getClassFromCanonicalName("example.Controller") != null);
		assertTrue(sampler instanceof PeriodicThread);
		assertEquals("javax.scj.PeriodicThread", graph.getPreds(sampler).get(0).getCanonicalName());
		assertTrue(sampler.inheritsFrom("java.lang.Object", graph));
		assertTrue(graph.getClassFromCanonicalName("example.Alarm") instanceof SporadicThread);
		assertTrue(graph.getClassFromCanonicalName("example.Alarm").inheritsFrom("javax.scj.RealtimeThread", graph));

		HashSet<String> filters = new HashSet<String>();
		for (AbstractClassNode node : graph.getSuccs(graph.getClassFromCanonicalName("example.Filter"))) {
			filters.add(node.getCanonicalName());
		}
		assertEquals(new HashSet<String>(Arrays.asList("example.Average", "example.Peak")), filters);

		// Library classes hang under their real superclass, and their methods are not read.
		assertTrue(graph.getClassFromCanonicalName("javax.scj.RelativeTimeMilli").inheritsFrom("javax.scj.RelativeTime", graph));
		assertNull(graph.getClassFromCanonicalName("javax.scj.RealtimeSystem").getMethod("fire", "(I)V"));
	}

	@Test(expected = ClassFormatException.class)
	public void aClassThatIsNotFoundIsReported() {
		ExampleProgram.compile();
		ClassLookup.loadClass("example.Missing");
	}
}
