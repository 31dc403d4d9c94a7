package brametor.uppaal.translation.analysis;

/**
 * A callee named exactly by its call instruction, not yet looked up in the class graph.
 */
public class Callee {
	private String calleeClassName;
	private String calleeMethodname;
	private String calleeMethodSignature;

	public Callee(String calleeClassName, String calleeMethodname, String calleeMethodSignature) {
		this.calleeClassName = calleeClassName;
		this.calleeMethodname = calleeMethodname;
		this.calleeMethodSignature = calleeMethodSignature;
	}

	public String getCalleeClassName() {
		return calleeClassName;
	}

	public String getCalleeMethodname() {
		return calleeMethodname;
	}

	public String getCalleeMethodSignature() {
		return calleeMethodSignature;
	}
}
