/*
 * Links the locations of a method's blocks, read from methodInformation.instructionGraph, so
 * LocationBuilder must have run for that method first. For each block not ending in return or
 * athrow, it collects the target instructions. These are the next block's first instruction,
 * unless the block ends in a goto or switch, plus any branch or switch targets. It adds a
 * transition to each block starting at one of them. In the implicit model, createTransition guards
 * each edge on executionTime reaching the source WCET and resets the clock.
 */
package brametor.generator;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.bcel.classfile.Method;
import org.apache.bcel.generic.ATHROW;
import org.apache.bcel.generic.BranchInstruction;
import org.apache.bcel.generic.GotoInstruction;
import org.apache.bcel.generic.Instruction;
import org.apache.bcel.generic.InstructionHandle;
import org.apache.bcel.generic.ReturnInstruction;
import org.apache.bcel.generic.Select;

import brametor.Options;
import brametor.tir.basicblocks.BasicBlock;
import brametor.tir.basicblocks.BasicBlockGraph;
import brametor.tir.methods.MethodInformation;
import brametor.uppaal.Location;
import brametor.uppaal.Transition;

/**
 * Adds a transition for every control-flow edge between the blocks that LocationBuilder made:
 * fall-through, branch and switch targets. Blocks ending in return or athrow have none.
 */
public class TransitionBuilder extends AbstractMethodBuilder {

	@Override
	public void visitMethod(Method method, MethodInformation methodInformation) {
		setCurrentMethodTarget(methodInformation);
		BasicBlockGraph graph = methodInformation.instructionGraph;
		List<BasicBlock> blocks = graph.getBlocks();
		for (int i = 0; i < blocks.size(); i++) {
			Instruction last = blocks.get(i).getLast().getInstruction();
			if (last instanceof ReturnInstruction || last instanceof ATHROW)
				continue;
			Set<InstructionHandle> targets = new LinkedHashSet<InstructionHandle>();
			// A conditional branch gets both its fall-through and its target, and a block ending
			// in an invoke falls through. The set keeps a single edge when the branch target is
			// the next block's first instruction.
			if (!(last instanceof GotoInstruction || last instanceof Select) && i + 1 < blocks.size())
				targets.add(blocks.get(i + 1).getFirst());
			if (last instanceof BranchInstruction)
				targets.add(((BranchInstruction) last).getTarget());
			if (last instanceof Select)
				targets.addAll(Arrays.asList(((Select) last).getTargets()));
			for (InstructionHandle target : targets) {
				for (BasicBlock block : blocks) {
					if (block.getFirst() == target)
						graph.addTransition(createTransition(blocks.get(i).getLocation(), block.getLocation()));
				}
			}
		}
	}

	/**
	 * Implicit model: the transition leaves when the source's WCET is spent, and starts the
	 * target's count.
	 */
	public static Transition createTransition(Location source, Location target) {
		Transition transition = new Transition(source.getId(), target.getId());
		if (!Options.EXPLICIT_MODEL) {
			transition.addGuard("executionTime == " + source.getWCET());
			transition.addUpdate("executionTime = 0");
		}
		return transition;
	}
}
