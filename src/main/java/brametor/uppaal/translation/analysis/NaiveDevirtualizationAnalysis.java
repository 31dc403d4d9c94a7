/*
 * Finds which method bodies one invoke instruction can reach. It reads the called class, name and
 * signature from the call site's constant pool. It then climbs the class graph's single-parent
 * chain until a class declares that method. For non-static calls it also adds every declaration
 * with the same name and signature in the classes below where the climb stopped. The result may be
 * empty.
 */
package brametor.uppaal.translation.analysis;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.bcel.generic.ArrayType;
import org.apache.bcel.generic.ConstantPoolGen;
import org.apache.bcel.generic.InvokeInstruction;
import org.apache.bcel.generic.ObjectType;

import brametor.tir.classinfo.AbstractClassNode;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.methods.MethodInformation;

/**
 * <p>
 * <b>Title:</b><br>
 * NaiveDevirtualizationAnalysis.java
 * </p>
 * 
 * <p>
 * <b>Description:</b><br>
 * Analysis that resolves a method call to the nearest inherited
 * implementation and, for non-static calls, to every overriding
 * implementation in the subclasses.
 * </p>
 */

public class NaiveDevirtualizationAnalysis implements IDevirtualizationAnalysis {
	/**
	 * Source of parent and child links; getPreds is expected to give at most one parent per class.
	 */
	protected ClassGraph classGraph;
	private Logger logger = Logger.getLogger("generator");

	/**
	 * Constructor, which needs a classgraph to walk the inheritance tree.
	 * 
	 * @param classGraph
	 *            classgraph
	 */
	public NaiveDevirtualizationAnalysis(ClassGraph classGraph) {
		this.classGraph = classGraph;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<MethodInformation> devirtualizeMethodCall(CallSite callSite) {
		Set<MethodInformation> result = new HashSet<MethodInformation>();
		InvokeInstruction callsiteInstruction = (InvokeInstruction) callSite
				.getInvokeInstructionHandle().getInstruction();
		ConstantPoolGen conPoolGen = new ConstantPoolGen(callSite
				.getCallSiteMethod().getConstantPool());

		String calleeMethodName = "";
		// A failure to read the method name ends the whole process with status 1.
		try {
			calleeMethodName = callsiteInstruction.getMethodName(conPoolGen);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		String calleeMethodSignature = callsiteInstruction
				.getSignature(conPoolGen);

		// Calls on array receivers are not looked up in the class graph and yield an empty set.
		if (callsiteInstruction.getReferenceType(conPoolGen) instanceof ArrayType) {
			return result;
		} else {
			assert callsiteInstruction.getReferenceType(conPoolGen) instanceof ObjectType : "referencetype is not of objecttype";
		}

		String calleeClassName = ((ObjectType) callsiteInstruction
				.getReferenceType(conPoolGen)).getClassName();
		AbstractClassNode current = classGraph
				.getClassFromCanonicalName(calleeClassName);

		MethodInformation methodInformation = current.getMethod(
				calleeMethodName, calleeMethodSignature);
		// Example: for a call naming B.m()V where B extends A and only A declares m, B gives null,
		// getPreds(B) is [A], and the loop stops with current set to A.
		while (methodInformation == null) {
			List<AbstractClassNode> list = classGraph.getPreds(current);
			if (list.size() == 0) {
				logger.info("No parent implementation for method: "
						+ calleeClassName + "." + calleeMethodName
						+ calleeMethodSignature);
				// With no declaration anywhere up the chain, current is left at the topmost class,
				// so the subclass search below still runs from there.
				break;
			}
			assert list.size() == 1 : "Class contains more than one predecessor! (multiple inheritance?)";
			current = list.get(0);

			methodInformation = current.getMethod(calleeMethodName,
					calleeMethodSignature);
		}

		if (methodInformation != null) {
			result.add(methodInformation);
		}

		// The subclass walk starts at the class where the declaration was found, not the named
		// class, so siblings of the named class that declare the method are included too.
		if (!callSite.isStaticInvoke()) {
			findOverriddenMethods(classGraph, current, calleeMethodName,
					calleeMethodSignature, result);
		}

		if (result.size() == 0) {
			logger.info("Could not find implementation for method: "
					+ calleeClassName + "." + calleeMethodName
					+ calleeMethodSignature);

		}
		for (MethodInformation i : result) {
			if (i.getName().contains("minimal")) {
				System.out.println("why?");
			}
		}
		return result;

	}

	/**
	 * Depth-first walk over getSuccs; because result is a set, a method reached twice is stored
	 * once.
	 */
	private void findOverriddenMethods(final ClassGraph classGraph,
			final AbstractClassNode classNode, final String calleeMethodName,
			final String calleeMethodSignature,
			final Set<MethodInformation> result) {
		// Walk all subclasses recursively and collect every implementation.
		for (AbstractClassNode currentClass : classGraph.getSuccs(classNode)) {
			MethodInformation currentMethodImplementation = currentClass
					.getMethod(calleeMethodName, calleeMethodSignature);

			if (currentMethodImplementation != null) {
				result.add(currentMethodImplementation);
			}
			findOverriddenMethods(classGraph, currentClass, calleeMethodName,
					calleeMethodSignature, result);

		}
	}
}
