package brametor.uppaal.translation.tasks;

import java.util.LinkedList;
import java.util.List;

import brametor.tir.basicblocks.AbstractBasicBlockVisitor;
import brametor.tir.basicblocks.basicBlockTypes.MethodCallingBasicBlock;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.methods.MethodInformation;
import brametor.uppaal.translation.analysis.Callee;
import brametor.uppaal.translation.analysis.IDevirtualizationAnalysis;

/**
 * <p>
 * <b>Title:</b><br>
 * ConcreteMethodDecorator.java
 * </p>
 * 
 * <p>
 * <b>Description:</b><br />
 * Tries to devirtualize virtual method calls to find all possible callees of
 * statically unknown (virtual) method calls.
 * </p>
 */

public class ConcreteMethodDecorator extends AbstractBasicBlockVisitor {
	private ClassGraph classGraph;
	private IDevirtualizationAnalysis devirtualizationAnalysis;
	/**
	 * FIFO worklist, so methods are visited breadth-first from the run method.
	 */
	private List<MethodInformation> methodQueue;
	private List<MethodInformation> doneMethods;

	/**
	 * Constructor.
	 * 
	 * @param devirtualizationAnalysis
	 *            Devirtualization analysis to use.
	 */
	public ConcreteMethodDecorator(
			IDevirtualizationAnalysis devirtualizationAnalysis) {
		this.devirtualizationAnalysis = devirtualizationAnalysis;
		methodQueue = new LinkedList<MethodInformation>();
	}

	/**
	 * Iteratively searches all callsites for possible callees.
	 * 
	 * @param runMethod
	 *            MethodInformation that represents the run method of the rt
	 *            system
	 * @param classGraph
	 *            classgraph of the current program
	 */
	public void decorateMethods(MethodInformation runMethod,
			ClassGraph classGraph) {
		assert classGraph != null : "classGraph is null";
		this.classGraph = classGraph;
		this.doneMethods = new LinkedList<MethodInformation>();

		assert runMethod != null : "runMetod is null";
		methodQueue.add(runMethod);

		while (!methodQueue.isEmpty()) {
			MethodInformation mi = methodQueue.remove(0);
			// Recorded as done before the fire check, so fire(I)V is never queued again. It is
			// also never marked used or traversed.
			doneMethods.add(mi);
			assert mi != null : "Method information is null!";
			if (mi == null
					|| mi.getCanonicalName().equals(
							"javax.scj.RealtimeSystem.fire(I)V")) {
				continue;
			}
			mi.setUsed(true);

			mi.getInstructionGraph().accept(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void visitMethodCallingBasicBlock(MethodCallingBasicBlock s) {
		// An unresolved callee is looked up directly by its class, name and signature, and
		// devirtualization is skipped for it.
		if (s.hasUnresolvedCallee()) {
			Callee unresolvedCallee = s.getUnresolvedCallee();
			MethodInformation jopMethod = classGraph
					.getClassFromCanonicalName(
							unresolvedCallee.getCalleeClassName()).getMethod(
							unresolvedCallee.getCalleeMethodname(),
							unresolvedCallee.getCalleeMethodSignature());
			s.setPossibleCallees(jopMethod);
		}
		// Devirtualization runs only once per block. Callees that are already set are kept.
		if (!s.isPossibleCalleesSet() && !s.hasUnresolvedCallee()) {
			s.setPossibleCallees(devirtualizationAnalysis
					.devirtualizeMethodCall(s.getCallSite()));
		}

		for (MethodInformation mi : s.getPossibleCallees()) {
			if (!doneMethods.contains(mi) && !methodQueue.contains(mi)) {
				assert mi != null : "Found method is null!";
				methodQueue.add(mi);
			}
		}
	}

}
