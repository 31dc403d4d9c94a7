package brametor.uppaal.translation.tasks;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import brametor.Options;
import brametor.tir.classinfo.AbstractClassNode;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.classinfo.PeriodicTask;
import brametor.tir.classinfo.SporadicTask;

/**
 * <p>
 * <b>Title:</b><br>
 * TaskInfoFinder.java
 * </p>
 * 
 * <p>
 * <b>Description:</b><br>
 * Finds relevant information on periodic and sporadic threads, e.g. period,
 * offset, deadline and min-interarrival time.
 * </p>
 */

public class TaskInfoFinder {
	/**
	 * Source file of the main class, from which task parameters are extracted by an annotation
	 * processor.
	 */
	CodeAnalyzerTreeVisitor visitor;
	private Set<PeriodicTask> periodicTasks = new HashSet<PeriodicTask>();
	private Set<SporadicTask> sporadicTasks = new HashSet<SporadicTask>();

	/**
	 * Constructor.
	 * 
	 * @param classGraph
	 *            Classgraph to add parameters of parsed tasks
	 * @param mainClass
	 *            Class that contains the main function
	 */
	public TaskInfoFinder(final ClassGraph classGraph,
			final AbstractClassNode mainClass) {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		StandardJavaFileManager fileManager = compiler.getStandardFileManager(
				null, null, null);
		List<File> fileList = new LinkedList<File>();
		try {
			// this works in case the program uses the folders "bin" and "src".
			fileList.add(new File(Options.classpath
					.getClassFile(mainClass.getCanonicalName()).getPath()
					.replace(
							File.separator + "bin" + File.separator,
							File.separator + "src" + File.separator).replace(
							".class", ".java")));
		} catch (IOException e) {
			// On failure the file list stays empty, so no task parameters are found.
			System.err.println("error loading javax.scj.RealtimeSystem");
			e.printStackTrace();
		}
		Iterable<? extends JavaFileObject> compilationUnits = fileManager
				.getJavaFileObjectsFromFiles(fileList);
		JavaCompiler.CompilationTask task = compiler
				.getTask(null, fileManager, null,
						Arrays.asList("-classpath", Options.classpath.toString()), null, compilationUnits);
		LinkedList<AbstractProcessor> processors = new LinkedList<AbstractProcessor>();
		// The processor fills these two sets in place. They are complete once task.call() returns,
		// before the constructor ends.
		processors.add(new CodeAnalyzerProcessor(classGraph, periodicTasks,
				sporadicTasks));
		task.setProcessors(processors);
		task.call();
		try {
			fileManager.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get all periodic tasks.
	 * 
	 * @return Set of all parsed periodic tasks.
	 */
	public Set<PeriodicTask> getPeriodicTasks() {
		return periodicTasks;
	}

	/**
	 * Get all sporadic tasks.
	 * 
	 * @return Set of all parsed sporadic tasks.
	 */
	public Set<SporadicTask> getSporadicTasks() {
		return sporadicTasks;
	}
}
