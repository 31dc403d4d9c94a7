package brametor.tir.classinfo;

/**
 * A sporadic task: its class, the event that fires it and its parameters in nanoseconds.
 */
public class SporadicTask {
	private AbstractClassNode classNode;
	private int event;
	private long minInterarrival;
	private long deadline;

	public SporadicTask(AbstractClassNode classNode) {
		this.classNode = classNode;
	}

	public AbstractClassNode getClassNode() {
		return classNode;
	}

	public int getEvent() {
		return event;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public long getMinInterarrival() {
		return minInterarrival;
	}

	public void setMinInterarrival(long minInterarrival) {
		this.minInterarrival = minInterarrival;
	}

	public long getDeadline() {
		return deadline;
	}

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}
}
