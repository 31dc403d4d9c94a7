package brametor.tir.classinfo;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;

import brametor.tir.methods.LazyMethodInformation;
import brametor.tir.methods.MethodInformation;

/**
 * A class of the class graph, with the methods of its class file.
 */
public abstract class AbstractClassNode {
	private String canonicalName;
	private ClassGraph classGraph;

	/**
	 * Methods that have code, by name and signature.
	 */
	private Map<String, MethodInformation> methods = new LinkedHashMap<String, MethodInformation>();

	public AbstractClassNode(String canonicalName, ClassGraph classGraph) {
		this.canonicalName = canonicalName;
		this.classGraph = classGraph;
	}

	public String getCanonicalName() {
		return canonicalName;
	}

	/**
	 * Creates a LazyMethodInformation for each method of the class that has code.
	 */
	public void setJavaClass(JavaClass javaClass) {
		for (Method method : javaClass.getMethods()) {
			if (method.getCode() != null) {
				methods.put(method.getName() + method.getSignature(), new LazyMethodInformation(javaClass, method,
						classGraph.getLocationBuilder(), classGraph.getTransitionBuilder()));
			}
		}
	}

	/**
	 * @return the method declared in this class, or null; abstract and native methods are not
	 *         found
	 */
	public MethodInformation getMethod(String name, String signature) {
		return methods.get(name + signature);
	}

	public Collection<MethodInformation> getMethods() {
		return methods.values();
	}

	/**
	 * @return true when the named class is a proper ancestor of this class in the graph
	 */
	public boolean inheritsFrom(String canonicalName, ClassGraph graph) {
		List<AbstractClassNode> preds = graph.getPreds(this);
		while (!preds.isEmpty()) {
			if (preds.get(0).getCanonicalName().equals(canonicalName))
				return true;
			preds = graph.getPreds(preds.get(0));
		}
		return false;
	}
}
