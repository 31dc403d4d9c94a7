package brametor.tir.classinfo;

/**
 * A subclass of javax.scj.PeriodicThread, or that class itself.
 */
public class PeriodicThread extends AbstractClassNode {
	public PeriodicThread(String canonicalName, ClassGraph classGraph) {
		super(canonicalName, classGraph);
	}
}
