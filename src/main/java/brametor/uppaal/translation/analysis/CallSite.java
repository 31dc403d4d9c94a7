package brametor.uppaal.translation.analysis;

import org.apache.bcel.classfile.Method;
import org.apache.bcel.generic.InstructionHandle;

/**
 * A call instruction and the method it stands in.
 */
public class CallSite {
	private Method callSiteMethod;
	private InstructionHandle invokeInstructionHandle;
	private boolean staticInvoke;

	public CallSite(Method callSiteMethod, InstructionHandle invokeInstructionHandle, boolean staticInvoke) {
		this.callSiteMethod = callSiteMethod;
		this.invokeInstructionHandle = invokeInstructionHandle;
		this.staticInvoke = staticInvoke;
	}

	/**
	 * @return the calling method, whose constant pool the invoke instruction refers to
	 */
	public Method getCallSiteMethod() {
		return callSiteMethod;
	}

	public InstructionHandle getInvokeInstructionHandle() {
		return invokeInstructionHandle;
	}

	public boolean isStaticInvoke() {
		return staticInvoke;
	}
}
