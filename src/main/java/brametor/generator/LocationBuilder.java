/*
 * Turns a method's bytecode into a BasicBlockGraph, with one UPPAAL location per block, and stores
 * it in the MethodInformation. A block ends at a branch, switch, return, athrow or non-dynamic
 * invoke, at the method's last instruction, or just before a branch or switch target. Each block
 * is classed as calling or plain by its last instruction. Its location gets the block's code lines
 * and a WCET of one unit per instruction. Unless EXPLICIT_MODEL is set, each graph declares an
 * executionTime clock and each location gets the invariant executionTime <= WCET.
 * TransitionBuilder adds the edges afterwards.
 */
package brametor.generator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.bcel.classfile.Method;
import org.apache.bcel.generic.ATHROW;
import org.apache.bcel.generic.BranchInstruction;
import org.apache.bcel.generic.ConstantPoolGen;
import org.apache.bcel.generic.INVOKEDYNAMIC;
import org.apache.bcel.generic.INVOKESPECIAL;
import org.apache.bcel.generic.INVOKESTATIC;
import org.apache.bcel.generic.Instruction;
import org.apache.bcel.generic.InstructionHandle;
import org.apache.bcel.generic.InstructionList;
import org.apache.bcel.generic.InvokeInstruction;
import org.apache.bcel.generic.ObjectType;
import org.apache.bcel.generic.ReturnInstruction;
import org.apache.bcel.generic.Select;

import brametor.Options;
import brametor.tir.basicblocks.BasicBlock;
import brametor.tir.basicblocks.BasicBlockGraph;
import brametor.tir.basicblocks.basicBlockTypes.MethodCallingBasicBlock;
import brametor.tir.methods.MethodInformation;
import brametor.uppaal.Location;
import brametor.uppaal.declarations.Clock;
import brametor.uppaal.translation.analysis.CallSite;
import brametor.uppaal.translation.analysis.Callee;

/**
 * Splits a method into basic blocks and gives each block a location. Every bytecode costs one
 * time unit, so the WCET of a block is its number of instructions.
 */
public class LocationBuilder extends AbstractMethodBuilder {

	@Override
	public void visitMethod(Method method, MethodInformation methodInformation) {
		setCurrentMethodTarget(methodInformation);
		// Positions are set so that getPosition gives byte offsets, used in the code lines and by
		// the loop-bound lookup.
		InstructionList list = new InstructionList(method.getCode().getCode());
		list.setPositions(true);

		// A block starts at every branch and switch target.
		Set<InstructionHandle> targets = new HashSet<InstructionHandle>();
		for (InstructionHandle handle : list.getInstructionHandles()) {
			if (handle.getInstruction() instanceof BranchInstruction) {
				// A Select is also a BranchInstruction, so its default target is added here and
				// its case targets below.
				targets.add(((BranchInstruction) handle.getInstruction()).getTarget());
			}
			if (handle.getInstruction() instanceof Select) {
				targets.addAll(Arrays.asList(((Select) handle.getInstruction()).getTargets()));
			}
		}

		BasicBlockGraph graph = new BasicBlockGraph();
		if (!Options.EXPLICIT_MODEL)
			graph.getDeclarations().addClock(new Clock("executionTime"));

		List<InstructionHandle> block = new ArrayList<InstructionHandle>();
		for (InstructionHandle handle : list.getInstructionHandles()) {
			block.add(handle);
			// For example, iload, ifle L, iinc, L: return splits into [iload, ifle] (branch),
			// [iinc] (next is a target) and [return] (last instruction).
			if (endsBlock(handle.getInstruction()) || handle.getNext() == null || targets.contains(handle.getNext())) {
				addBlock(graph, block, method);
				block = new ArrayList<InstructionHandle>();
			}
		}
		// The new graph replaces any graph the method target held before.
		methodInformation.instructionGraph = graph;
	}

	/**
	 * A block ends after a branch, switch, return, athrow or method invoke instruction.
	 */
	private static boolean endsBlock(Instruction instruction) {
		return instruction instanceof BranchInstruction || instruction instanceof ReturnInstruction
				|| instruction instanceof ATHROW || isCall(instruction);
	}

	/**
	 * INVOKEDYNAMIC is a plain instruction.
	 */
	private static boolean isCall(Instruction instruction) {
		return instruction instanceof InvokeInstruction && !(instruction instanceof INVOKEDYNAMIC);
	}

	private void addBlock(BasicBlockGraph graph, List<InstructionHandle> instructions, Method method) {
		// A block is never empty, since it holds at least the handle that closed it.
		InstructionHandle last = instructions.get(instructions.size() - 1);
		BasicBlock block;
		if (last.getInstruction() instanceof INVOKESPECIAL) {
			// INVOKESPECIAL names its callee exactly.
			InvokeInstruction invoke = (InvokeInstruction) last.getInstruction();
			ConstantPoolGen cpg = new ConstantPoolGen(method.getConstantPool());
			block = new MethodCallingBasicBlock(instructions, new Callee(((ObjectType) invoke.getReferenceType(cpg)).getClassName(),
					invoke.getMethodName(cpg), invoke.getSignature(cpg)));
		} else if (isCall(last.getInstruction())) {
			// Every other invoke keeps its call site for later devirtualization, flagged when it
			// is static.
			block = new MethodCallingBasicBlock(instructions, new CallSite(method, last, last.getInstruction() instanceof INVOKESTATIC));
		} else {
			block = new BasicBlock(instructions);
		}

		// The last argument grows by 150 for each block already in the graph; the third block gets
		// 300.
		Location location = new Location("bb", Location.LocationType.NORMAL, 0, graph.getBlocks().size() * 150);
		for (InstructionHandle handle : instructions) {
			location.addCodeLine(handle.getPosition() + ": " + handle.getInstruction().toString(method.getConstantPool()));
		}
		// A block of three instructions gets WCET 3 and, in the implicit model, the invariant
		// executionTime <= 3.
		location.setWCET(instructions.size());
		if (!Options.EXPLICIT_MODEL)
			location.setInvariant("executionTime <= " + instructions.size());
		block.setLocation(location);
		graph.addBlock(block);
	}
}
