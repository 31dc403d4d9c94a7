package brametor;

import java.io.File;

import org.apache.bcel.Repository;
import org.apache.bcel.classfile.ClassFormatException;
import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.util.ClassPath;
import org.apache.bcel.util.ClassPathRepository;

/**
 * Loads the class files of the analysed program, then of the JDK, through the BCEL Repository.
 */
public class ClassLookup {
	/**
	 * The Options.classpath that the Repository was last set up for.
	 */
	private static ClassPath repositoryClassPath;

	/**
	 * Loads a class from Options.classpath, or else from the JDK's own classes. The Repository is
	 * set to the same path, so Repository.lookupClass sees the same classes.
	 * 
	 * @param className
	 *            fully qualified class name
	 * @return the class
	 * @throws ClassFormatException
	 *             if the class can't be found
	 */
	public static JavaClass loadClass(String className) {
		if (repositoryClassPath != Options.classpath) {
			repositoryClassPath = Options.classpath;
			String jdkClasses = System.getProperty("java.home") + File.separator + "lib" + File.separator + "modules";
			Repository.setRepository(new ClassPathRepository(new ClassPath(Options.classpath, jdkClasses)));
		}
		try {
			return Repository.lookupClass(className);
		} catch (ClassNotFoundException e) {
			throw new ClassFormatException("Class not found: " + className);
		}
	}
}
