/*
 * Collects task information during a javac run: for each round, every root element's compiler tree
 * is walked by one CodeAnalyzerTreeVisitor. The visitor was built over the class graph and the
 * periodic and sporadic task sets passed to the constructor, so the results land in the caller's
 * sets.
 */
package brametor.uppaal.translation.tasks;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

import com.sun.source.util.Trees;

import brametor.tir.classinfo.ClassGraph;
import brametor.tir.classinfo.PeriodicTask;
import brametor.tir.classinfo.SporadicTask;

/**
 * Annotation processor that javac runs on the main class's source; it scans each root element's
 * tree for the parameters of the tasks.
 */
@SupportedAnnotationTypes("*")
public class CodeAnalyzerProcessor extends AbstractProcessor {
	/**
	 * Built once in the constructor and reused in every round, so what each round finds builds up
	 * in the same task sets.
	 */
	private CodeAnalyzerTreeVisitor visitor;

	public CodeAnalyzerProcessor(ClassGraph classGraph, Set<PeriodicTask> periodicTasks, Set<SporadicTask> sporadicTasks) {
		visitor = new CodeAnalyzerTreeVisitor(classGraph, periodicTasks, sporadicTasks);
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnvironment) {
		// Trees needs processingEnv, which AbstractProcessor only sets in init, so it is fetched
		// here rather than in the constructor.
		Trees trees = Trees.instance(processingEnv);
		for (Element element : roundEnvironment.getRootElements()) {
			visitor.scan(trees.getPath(element), trees);
		}
		// False leaves the annotations unclaimed, so other processors still see them.
		return false;
	}
}
