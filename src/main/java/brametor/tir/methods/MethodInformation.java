package brametor.tir.methods;

import brametor.tir.basicblocks.BasicBlockGraph;

/**
 * A method of the analysed program.
 */
public class MethodInformation {
	private String className;
	private String name;
	private String signature;
	private int bytecodeSize;
	private boolean generated;
	private boolean used;

	/**
	 * The basic-block graph. The builders set and read it directly, because the lazy getter of
	 * LazyMethodInformation would start building it again.
	 */
	public BasicBlockGraph instructionGraph;

	public MethodInformation(String className, String name, String signature, int bytecodeSize) {
		this.className = className;
		this.name = name;
		this.signature = signature;
		this.bytecodeSize = bytecodeSize;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return class name, method name and signature, e.g. javax.scj.RealtimeSystem.fire(I)V
	 */
	public String getCanonicalName() {
		return className + "." + name + signature;
	}

	public int getBytecodeSize() {
		return bytecodeSize;
	}

	public boolean isGenerated() {
		return generated;
	}

	public void setGenerated(boolean generated) {
		this.generated = generated;
	}

	/**
	 * @return true when the method is reachable from a task's run method
	 */
	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public BasicBlockGraph getInstructionGraph() {
		return instructionGraph;
	}
}
