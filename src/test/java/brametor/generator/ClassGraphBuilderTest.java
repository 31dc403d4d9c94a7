/*
 * Checks the class graph built from a main class: thread kinds, superclass and subclass edges,
 * library classes whose methods are not read, and a class that is not found. Two tests compile a
 * Base whose code creates its own subclass Derived, to check that this loop is built once per
 * graph and that one builder can fill a second graph. The last one deletes Base and checks the
 * exit status in a separate JVM.
 */
package brametor.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.tools.ToolProvider;

import org.apache.bcel.classfile.ClassFormatException;
import org.apache.bcel.util.ClassPath;
import org.junit.Test;

import brametor.ClassLookup;
import brametor.ExampleProgram;
import brametor.Options;
import brametor.tir.classinfo.AbstractClassNode;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.classinfo.PeriodicThread;
import brametor.tir.classinfo.SporadicThread;

public class ClassGraphBuilderTest {
	@Test
	public void buildsTheClassGraphOfTheExample() {
		// Sampler is expected as a PeriodicThread node and Alarm as a SporadicThread node,
		// according to their superclasses.
		ClassGraph graph = ExampleProgram.buildClassGraph();
		AbstractClassNode sampler = graph.getClassFromCanonicalName("example.Sampler");
		assertTrue(graph.getClassFromCanonicalName("example.Controller") != null);
		assertTrue(sampler instanceof PeriodicThread);
		// getPreds gives the direct superclass; inheritsFrom follows the chain up to
		// java.lang.Object.
		assertEquals("javax.scj.PeriodicThread", graph.getPreds(sampler).get(0).getCanonicalName());
		assertTrue(sampler.inheritsFrom("java.lang.Object", graph));
		assertTrue(graph.getClassFromCanonicalName("example.Alarm") instanceof SporadicThread);
		assertTrue(graph.getClassFromCanonicalName("example.Alarm").inheritsFrom("javax.scj.RealtimeThread", graph));

		// getSuccs gives the direct subclasses, so Filter must have exactly Average and Peak.
		HashSet<String> filters = new HashSet<String>();
		for (AbstractClassNode node : graph.getSuccs(graph.getClassFromCanonicalName("example.Filter"))) {
			filters.add(node.getCanonicalName());
		}
		assertEquals(new HashSet<String>(Arrays.asList("example.Average", "example.Peak")), filters);

		// Library classes hang under their real superclass, and their methods are not read.
		assertTrue(graph.getClassFromCanonicalName("javax.scj.RelativeTimeMilli").inheritsFrom("javax.scj.RelativeTime", graph));
		// A null method shows that the methods of library classes are not read.
		assertNull(graph.getClassFromCanonicalName("javax.scj.RealtimeSystem").getMethod("fire", "(I)V"));
	}

	@Test(expected = ClassFormatException.class)
	public void aClassThatIsNotFoundIsReported() {
		ExampleProgram.compile();
		// The failing lookup is expected to raise BCEL's ClassFormatException rather than return
		// null.
		ClassLookup.loadClass("example.Missing");
	}

	/**
	 * Compiles a base class whose code makes its subclass into a new folder.
	 */
	private static File compileBaseAndDerived() throws Exception {
		// A fresh temp folder, so class files from an earlier run cannot be picked up.
		File folder = Files.createTempDirectory("cyc").toFile();
		File base = new File(folder, "Base.java");
		File derived = new File(folder, "Derived.java");
		// Base refers to Derived and Derived extends Base, so building from either one reaches the
		// other.
		Files.writeString(base.toPath(), "package cyc; public class Base { static Base make() { return new Derived(); } }");
		Files.writeString(derived.toPath(), "package cyc; public class Derived extends Base { }");
		// Both files go to javac in one run because each needs the other to compile.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", folder.getPath(), base.getPath(), derived.getPath()));
		return folder;
	}

	@Test
	public void buildsASubclassThatItsSuperclassMakesOnceAndServesASecondGraph() throws Exception {
		// Sets the global class path to the temp folder; ExampleProgram.compile restores it for
		// later tests.
		Options.classpath = new ClassPath(compileBaseAndDerived().getPath());
		ClassGraphBuilder builder = new ClassGraphBuilder();
		// The first build fills a graph that is thrown away; the second must still come out whole
		// from the same builder.
		builder.buildClassGraph("cyc.Derived", new ClassGraph());
		ClassGraph graph = new ClassGraph();
		builder.buildClassGraph("cyc.Derived", graph);

		// Derived is Base's only subclass and appears once, even though Base's code also leads
		// back to it.
		assertEquals(Arrays.asList(graph.getClassFromCanonicalName("cyc.Derived")), graph.getSuccs(graph.getClassFromCanonicalName("cyc.Base")));
		// The root of the graph has no superclass.
		assertTrue(graph.getPreds(graph.getClassFromCanonicalName("java.lang.Object")).isEmpty());
	}

	@Test
	public void exitsWithStatusOneWhenASuperclassIsMissing() throws Exception {
		File folder = compileBaseAndDerived();
		// With Base.class gone, Derived's superclass cannot be loaded.
		new File(folder, "cyc/Base.class").delete();
		// Output goes to a file in the folder so it neither mixes with the test's output nor fills
		// a pipe.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"brametor.BrameTor", "-cp", folder.getPath(), "cyc.Derived").redirectErrorStream(true).redirectOutput(new File(folder, "out")).start();
		assertEquals(1, process.waitFor());
	}
}
