package brametor.tir.basicblocks;

import java.util.ArrayList;
import java.util.List;

import brametor.uppaal.Transition;
import brametor.uppaal.declarations.Declarations;

/**
 * The basic blocks of a method in bytecode order, the transitions between their locations, and
 * the declarations of the method's template.
 */
public class BasicBlockGraph {
	private List<BasicBlock> blocks = new ArrayList<BasicBlock>();
	private List<Transition> transitions = new ArrayList<Transition>();
	private Declarations declarations = new Declarations();

	public void addBlock(BasicBlock block) {
		blocks.add(block);
	}

	public List<BasicBlock> getBlocks() {
		return blocks;
	}

	/**
	 * @return the block whose location has the given id, or null
	 */
	public BasicBlock getBlock(int locationId) {
		for (BasicBlock block : blocks) {
			if (block.getLocation().getId() == locationId)
				return block;
		}
		return null;
	}

	public void addTransition(Transition transition) {
		transitions.add(transition);
	}

	public List<Transition> getTransitions() {
		return transitions;
	}

	public Declarations getDeclarations() {
		return declarations;
	}

	/**
	 * Every block accepts the visitor, in bytecode order.
	 */
	public void accept(AbstractBasicBlockVisitor visitor) {
		for (BasicBlock block : blocks) {
			block.accept(visitor);
		}
	}
}
