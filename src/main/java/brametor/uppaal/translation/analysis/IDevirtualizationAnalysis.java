package brametor.uppaal.translation.analysis;

import java.util.Set;

import brametor.tir.methods.MethodInformation;

/**
 * Resolves a method call to the methods that may run for it.
 */
public interface IDevirtualizationAnalysis {
	/**
	 * @param callSite
	 *            the call to resolve
	 * @return the possible callees, empty if none is found
	 */
	Set<MethodInformation> devirtualizeMethodCall(CallSite callSite);
}
