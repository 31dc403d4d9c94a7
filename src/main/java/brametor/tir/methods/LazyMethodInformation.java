/*
 * Builds a method's basic-block graph lazily, on the first request. The constructor stores the
 * class, the method and both builders, and marks the graph ungenerated. getInstructionGraph then
 * aims the two builders at this class, has each visit the method with this object, and runs loop
 * bound analysis over instructionGraph. It then restores the builders' earlier class and method
 * target and marks the graph generated, so later calls return it unchanged.
 */
package brametor.tir.methods;

import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;

import brametor.generator.LocationBuilder;
import brametor.generator.LoopBoundAnalysis;
import brametor.generator.TransitionBuilder;
import brametor.tir.basicblocks.BasicBlockGraph;

public class LazyMethodInformation extends MethodInformation {
	
	JavaClass jc;
	Method currentMethod;
	LocationBuilder locationBuilder;
	TransitionBuilder transitionBuilder;

	
	public LazyMethodInformation(JavaClass jc, Method currentMethod, LocationBuilder locationBuilder, TransitionBuilder transitionBuilder){
		super(jc.getClassName(),currentMethod.getName(), currentMethod.getSignature(), currentMethod.getCode().getCode().length);
		this.jc = jc;
		this.currentMethod = currentMethod;
		this.locationBuilder = locationBuilder;
		this.transitionBuilder = transitionBuilder;
		super.setGenerated(false);
	}

	@Override
	public BasicBlockGraph getInstructionGraph() {
		if (!isGenerated()){
			// Saves each builder's current class and method target so the caller's builder state
			// survives this nested build.
			JavaClass lbClass = locationBuilder.getCurrentClass(); 
			MethodInformation lbMIT = locationBuilder.getCurrentMethodTarget();
			JavaClass tbClass = transitionBuilder.getCurrentClass(); 
			MethodInformation tbMIT = transitionBuilder.getCurrentMethodTarget();

			locationBuilder.setCurrentClass(jc); 
			transitionBuilder.setCurrentClass(jc);
			locationBuilder.visitMethod(currentMethod,this);
			transitionBuilder.visitMethod(currentMethod,this);
			LoopBoundAnalysis loopboundanalysis = new LoopBoundAnalysis(instructionGraph, currentMethod, jc);
			loopboundanalysis.conductAnalysis();

			locationBuilder.setCurrentClass(lbClass);
			locationBuilder.setCurrentMethodTarget(lbMIT);
			transitionBuilder.setCurrentClass(tbClass);
			transitionBuilder.setCurrentMethodTarget(tbMIT);
			setGenerated(true);
		}
		return instructionGraph;
	}

}
