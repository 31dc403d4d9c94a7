package brametor.tir.basicblocks;

import brametor.tir.basicblocks.basicBlockTypes.MethodCallingBasicBlock;

/**
 * Visitor of the blocks of a BasicBlockGraph; each visit does nothing unless overridden.
 */
public abstract class AbstractBasicBlockVisitor {
	public void visitBasicBlock(BasicBlock block) {
	}

	public void visitMethodCallingBasicBlock(MethodCallingBasicBlock block) {
	}
}
