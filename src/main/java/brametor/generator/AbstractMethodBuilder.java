package brametor.generator;

import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;

import brametor.tir.methods.MethodInformation;

/**
 * A builder of one part of a method's basic-block graph. The builders are shared by all methods of
 * a class graph, so they keep the class and method that they are working on.
 */
public abstract class AbstractMethodBuilder {
	private JavaClass currentClass;
	private MethodInformation currentMethodTarget;

	public JavaClass getCurrentClass() {
		return currentClass;
	}

	public void setCurrentClass(JavaClass currentClass) {
		this.currentClass = currentClass;
	}

	public MethodInformation getCurrentMethodTarget() {
		return currentMethodTarget;
	}

	public void setCurrentMethodTarget(MethodInformation currentMethodTarget) {
		this.currentMethodTarget = currentMethodTarget;
	}

	/**
	 * Builds this builder's part of the graph of the method.
	 * 
	 * @param method
	 *            the method's bytecode
	 * @param methodInformation
	 *            the method whose instructionGraph is built
	 */
	public abstract void visitMethod(Method method, MethodInformation methodInformation);
}
