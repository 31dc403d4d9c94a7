package brametor;

import org.apache.bcel.util.ClassPath;

/**
 * Global settings of a BrameTor run, set from the command line.
 */
public class Options {
	/**
	 * Analyse the methods of java.* and javax.* classes too.
	 */
	public static boolean ANALYSE_JAVA_CLASS_LIB = false;

	/**
	 * Model execution time explicitly: no WCET invariants, guards or executionTime clock.
	 */
	public static boolean EXPLICIT_MODEL = false;

	/**
	 * Add the idling flag that a utilization monitor reads.
	 */
	public static boolean UTILIZATION_MONITOR = false;

	/**
	 * Class path of the analysed program and the javax.scj classes.
	 */
	public static ClassPath classpath = new ClassPath(".");
}
