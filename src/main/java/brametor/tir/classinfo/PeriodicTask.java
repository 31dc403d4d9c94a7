/*
 * Holds a periodic task's class node and its timing values, each a long that stays 0 until its
 * setter is called.
 */
package brametor.tir.classinfo;

/**
 * A periodic task: its class and its parameters in nanoseconds.
 */
public class PeriodicTask {
	private AbstractClassNode classNode;
	private long period;
	private long deadline;
	private long offset;

	public PeriodicTask(AbstractClassNode classNode) {
		this.classNode = classNode;
	}

	public AbstractClassNode getClassNode() {
		return classNode;
	}

	public long getPeriod() {
		return period;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	public long getDeadline() {
		return deadline;
	}

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}
}
