package brametor.tir.classinfo;

/**
 * A subclass of javax.scj.SporadicThread, or that class itself.
 */
public class SporadicThread extends AbstractClassNode {
	public SporadicThread(String canonicalName, ClassGraph classGraph) {
		super(canonicalName, classGraph);
	}
}
