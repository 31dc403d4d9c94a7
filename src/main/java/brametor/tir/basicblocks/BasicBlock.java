package brametor.tir.basicblocks;

import java.util.List;

import org.apache.bcel.generic.InstructionHandle;

import brametor.uppaal.Location;

/**
 * A sequence of instructions that runs from its first to its last without a jump.
 */
public class BasicBlock {
	private List<InstructionHandle> instructions;
	private Location location;

	public BasicBlock(List<InstructionHandle> instructions) {
		this.instructions = instructions;
	}

	public List<InstructionHandle> getInstructions() {
		return instructions;
	}

	public InstructionHandle getFirst() {
		return instructions.get(0);
	}

	public InstructionHandle getLast() {
		return instructions.get(instructions.size() - 1);
	}

	/**
	 * @return the UPPAAL location of this block
	 */
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void accept(AbstractBasicBlockVisitor visitor) {
		visitor.visitBasicBlock(this);
	}
}
