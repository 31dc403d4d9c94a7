package brametor.tir.classinfo;

/**
 * A class that is not a task.
 */
public class NormalClass extends AbstractClassNode {
	public NormalClass(String canonicalName, ClassGraph classGraph) {
		super(canonicalName, classGraph);
	}
}
