package brametor.generator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.LineNumberTable;
import org.apache.bcel.classfile.Method;

import brametor.Options;
import brametor.tir.basicblocks.BasicBlock;
import brametor.tir.basicblocks.BasicBlockGraph;
import brametor.uppaal.Transition;

/**
 * Bounds the loops of a basic-block graph with the <code>@loopbound N</code> comment on the source
 * line of each loop header.
 */
public class LoopBoundAnalysis {
	private static final Pattern LOOP_BOUND = Pattern.compile("@loopbound\\s+(\\d+)");

	private Logger logger = Logger.getLogger("generator");
	private BasicBlockGraph graph;
	private Method method;
	private JavaClass javaClass;

	public LoopBoundAnalysis(BasicBlockGraph graph, Method method, JavaClass javaClass) {
		this.graph = graph;
		this.method = method;
		this.javaClass = javaClass;
	}

	/**
	 * A back edge goes to a block that starts at or before the end of its source block; its target
	 * is a loop header. A bounded loop gets a counter that its back edges count up to the bound
	 * and the edges entering it from outside reset.
	 */
	public void conductAnalysis() {
		Map<BasicBlock, List<Transition>> backEdges = new LinkedHashMap<BasicBlock, List<Transition>>();
		for (Transition transition : graph.getTransitions()) {
			BasicBlock source = graph.getBlock(transition.getSource());
			BasicBlock header = graph.getBlock(transition.getTarget());
			if (header.getFirst().getPosition() <= source.getLast().getPosition()) {
				if (!backEdges.containsKey(header))
					backEdges.put(header, new LinkedList<Transition>());
				backEdges.get(header).add(transition);
			}
		}

		int loopCount = 0;
		for (Map.Entry<BasicBlock, List<Transition>> loop : backEdges.entrySet()) {
			int line = method.getLineNumberTable() == null ? -1
					: method.getLineNumberTable().getSourceLine(loop.getKey().getFirst().getPosition());
			String bound = findLoopBound(line);
			if (bound == null) {
				logger.warning("No @loopbound for the loop at line " + line + " of " + javaClass.getClassName() + "."
						+ method.getName() + method.getSignature() + ": the loop is unbounded");
				continue;
			}
			String counter = "loop" + loopCount++;
			graph.getDeclarations().addString("int[0," + bound + "] " + counter + " = 0;");
			for (Transition transition : graph.getTransitions()) {
				if (loop.getValue().contains(transition)) {
					transition.addGuard(counter + " < " + bound);
					transition.addUpdate(counter + "++");
				} else if (transition.getTarget() == loop.getKey().getLocation().getId()) {
					transition.addUpdate(counter + " = 0");
				}
			}
		}
	}

	/**
	 * Reads the bound from the line of the class's source file, found beside the class file with
	 * "bin" replaced by "src".
	 * 
	 * @return the bound, or null if the line has none or the source can't be read
	 */
	private String findLoopBound(int line) {
		try {
			String classFile = Options.classpath.getClassFile(javaClass.getClassName()).getPath()
					.replace(File.separator + "bin" + File.separator, File.separator + "src" + File.separator);
			List<String> source = Files.readAllLines(new File(new File(classFile).getParentFile(), javaClass.getSourceFileName()).toPath());
			if (line < 1 || line > source.size())
				return null;
			Matcher matcher = LOOP_BOUND.matcher(source.get(line - 1));
			return matcher.find() ? matcher.group(1) : null;
		} catch (IOException e) {
			return null;
		}
	}
}
