package brametor.tir.basicblocks.basicBlockTypes;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.bcel.generic.InstructionHandle;

import brametor.tir.basicblocks.AbstractBasicBlockVisitor;
import brametor.tir.basicblocks.BasicBlock;
import brametor.tir.methods.MethodInformation;
import brametor.uppaal.translation.analysis.CallSite;
import brametor.uppaal.translation.analysis.Callee;

/**
 * A block that ends in a method invoke. An INVOKESPECIAL names its callee exactly (an unresolved
 * callee); every other call has a call site for the devirtualization.
 */
public class MethodCallingBasicBlock extends BasicBlock {
	private CallSite callSite;
	private Callee unresolvedCallee;

	/**
	 * The methods that may run for the call, null until set.
	 */
	private Set<MethodInformation> possibleCallees;

	public MethodCallingBasicBlock(List<InstructionHandle> instructions, CallSite callSite) {
		super(instructions);
		this.callSite = callSite;
	}

	public MethodCallingBasicBlock(List<InstructionHandle> instructions, Callee unresolvedCallee) {
		super(instructions);
		this.unresolvedCallee = unresolvedCallee;
	}

	public boolean hasUnresolvedCallee() {
		return unresolvedCallee != null;
	}

	public Callee getUnresolvedCallee() {
		return unresolvedCallee;
	}

	public CallSite getCallSite() {
		return callSite;
	}

	/**
	 * Sets the one callee; null, for a method that is not in the graph, sets none.
	 */
	public void setPossibleCallees(MethodInformation callee) {
		possibleCallees = new HashSet<MethodInformation>();
		if (callee != null)
			possibleCallees.add(callee);
	}

	public void setPossibleCallees(Set<MethodInformation> possibleCallees) {
		this.possibleCallees = possibleCallees;
	}

	public boolean isPossibleCalleesSet() {
		return possibleCallees != null;
	}

	public Set<MethodInformation> getPossibleCallees() {
		return possibleCallees;
	}

	@Override
	public void accept(AbstractBasicBlockVisitor visitor) {
		visitor.visitMethodCallingBasicBlock(this);
	}
}
