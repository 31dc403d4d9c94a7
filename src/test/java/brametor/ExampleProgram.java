/*
 * Builds the shared fixture for the tests: the example program compiled into example/bin, its
 * class graph and lookups of its methods. compile is synchronized and guarded by a flag, so javac
 * runs at most once per test JVM. Every call still resets Options.classpath, so a test that
 * pointed it elsewhere does not change what later tests read.
 */
package brametor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.apache.bcel.util.ClassPath;

import brametor.generator.ClassGraphBuilder;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.methods.MethodInformation;

/**
 * The README's example program, compiled with the javax.scj stand-in into example/bin.
 */
public class ExampleProgram {
	/**
	 * Set only after javac returns 0, so a failed compile is tried again on the next call.
	 */
	private static boolean compiled;

	/**
	 * Compiles the example once and points Options.classpath at it.
	 */
	public static synchronized void compile() {
		if (!compiled) {
			List<String> arguments = new ArrayList<String>();
			arguments.add("-d");
			arguments.add("example/bin");
			for (String folder : new String[] { "stubs/scj/javax/scj", "example/src/example" }) {
				// Only .java files are passed; the javax.scj sources are compiled alongside so the
				// example's references to them resolve.
				for (File file : new File(folder).listFiles()) {
					if (file.getName().endsWith(".java"))
						arguments.add(file.getPath());
				}
			}
			// Exit status 0 from the system compiler means every file compiled.
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, arguments.toArray(new String[0])));
			compiled = true;
		}
		// Runs on every call, even when already compiled, because other tests set
		// Options.classpath to their own folders.
		Options.classpath = new ClassPath("example/bin");
	}

	/**
	 * Starts from example.Controller, the example's main class, and builds a new graph on each
	 * call.
	 */
	public static ClassGraph buildClassGraph() {
		compile();
		ClassGraph classGraph = new ClassGraph();
		new ClassGraphBuilder().buildClassGraph("example.Controller", classGraph);
		return classGraph;
	}

	/**
	 * Returns the method with this name and JVM descriptor, e.g. "run" and "()V", from the named
	 * class.
	 */
	public static MethodInformation getMethod(ClassGraph classGraph, String className, String name, String signature) {
		return classGraph.getClassFromCanonicalName(className).getMethod(name, signature);
	}
}
