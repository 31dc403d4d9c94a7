package brametor.tir.classinfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brametor.generator.LocationBuilder;
import brametor.generator.TransitionBuilder;

/**
 * The classes of the analysed program, each with an edge from its superclass.
 */
public class ClassGraph {
	private Map<String, AbstractClassNode> nodes = new LinkedHashMap<String, AbstractClassNode>();
	private Map<AbstractClassNode, AbstractClassNode> superclasses = new HashMap<AbstractClassNode, AbstractClassNode>();
	private Map<AbstractClassNode, List<AbstractClassNode>> subclasses = new HashMap<AbstractClassNode, List<AbstractClassNode>>();

	/**
	 * Builders that all methods of the graph's classes share.
	 */
	private LocationBuilder locationBuilder = new LocationBuilder();
	private TransitionBuilder transitionBuilder = new TransitionBuilder();

	public void addNode(AbstractClassNode node) {
		nodes.put(node.getCanonicalName(), node);
		subclasses.put(node, new LinkedList<AbstractClassNode>());
	}

	public boolean contains(AbstractClassNode node) {
		return nodes.containsValue(node);
	}

	/**
	 * Adds the edge from a class to its subclass. A null superclass adds no edge.
	 */
	public void addEdge(AbstractClassNode superclassNode, AbstractClassNode subclassNode) {
		if (superclassNode == null)
			return;
		superclasses.put(subclassNode, superclassNode);
		if (!subclasses.get(superclassNode).contains(subclassNode))
			subclasses.get(superclassNode).add(subclassNode);
	}

	/**
	 * @return the superclass of the node, as a list that is empty for a root
	 */
	public List<AbstractClassNode> getPreds(AbstractClassNode node) {
		List<AbstractClassNode> result = new LinkedList<AbstractClassNode>();
		if (superclasses.containsKey(node))
			result.add(superclasses.get(node));
		return result;
	}

	/**
	 * @return the direct subclasses of the node
	 */
	public List<AbstractClassNode> getSuccs(AbstractClassNode node) {
		return subclasses.get(node);
	}

	/**
	 * @return the class, or null if it is not in the graph
	 */
	public AbstractClassNode getClassFromCanonicalName(String canonicalName) {
		return nodes.get(canonicalName);
	}

	/**
	 * @return the classes whose name without package (and outer class) is simpleName
	 */
	public Set<AbstractClassNode> getClassesFromSimpleName(String simpleName) {
		Set<AbstractClassNode> result = new HashSet<AbstractClassNode>();
		for (AbstractClassNode node : nodes.values()) {
			String name = node.getCanonicalName();
			if (name.substring(Math.max(name.lastIndexOf('.'), name.lastIndexOf('$')) + 1).equals(simpleName))
				result.add(node);
		}
		return result;
	}

	public Collection<AbstractClassNode> getNodes() {
		return nodes.values();
	}

	public LocationBuilder getLocationBuilder() {
		return locationBuilder;
	}

	public TransitionBuilder getTransitionBuilder() {
		return transitionBuilder;
	}
}
