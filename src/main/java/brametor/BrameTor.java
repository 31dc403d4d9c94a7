/*
 * Reads the command-line options into the static Options fields and jvmFile, then models each
 * remaining argument as a main class. For each main class, generateModel builds the class graph,
 * finds the periodic and sporadic tasks, decorates each task's run()V method using a naive
 * devirtualization, and writes the UPPAAL model to <main class>.xml. With --jvm, the opcode names
 * used by the templates in TemplateSet.globalSet are passed with the JVM model to JvmGenerator.
 * The result is then combined with the model just written, and the combination replaces that file.
 * Options are process-wide statics, so every main class in one run shares them.
 */
package brametor;

import java.io.IOException;
import java.util.HashSet;

import org.apache.bcel.generic.InstructionHandle;
import org.apache.bcel.util.ClassPath;

import brametor.generator.ClassGraphBuilder;
import brametor.getOptLong.ArgRun;
import brametor.getOptLong.ArgumentOption;
import brametor.getOptLong.BoolRun;
import brametor.getOptLong.BooleanOption;
import brametor.getOptLong.Configuration;
import brametor.getOptLong.GetOptLong;
import brametor.tir.basicblocks.BasicBlock;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.classinfo.PeriodicTask;
import brametor.tir.classinfo.SporadicTask;
import brametor.tir.sets.TemplateSet;
import brametor.uppaal.UppaalModel;
import brametor.uppaal.UppaalTemplate;
import brametor.uppaal.modelcombiner.Combiner;
import brametor.uppaal.modelcombiner.jvmgeneration.JvmGenerator;
import brametor.uppaal.schedulers.FpsScheduler;
import brametor.uppaal.translation.analysis.NaiveDevirtualizationAnalysis;
import brametor.uppaal.translation.tasks.ConcreteMethodDecorator;
import brametor.uppaal.translation.tasks.TaskInfoFinder;
import uppaal.NTA;

/**
 * The start of BrameTor: writes the UPPAAL model of each SCJ main class named on the command line
 * to &lt;main class&gt;.xml in the working directory.
 */
public class BrameTor {
	/**
	 * The JBC implementation model to join with the program model, or null.
	 */
	private static String jvmFile;

	public static void main(String[] argv) throws IOException {
		// Each option's callback writes a static setting. The classpath callback replaces
		// Options.classpath, and ClassLookup compares that reference to decide when to reset the
		// BCEL Repository.
		Configuration options = new Configuration();
		options.add(new ArgumentOption("--classpath", "-cp", "path", "Class path of the analysed program and the javax.scj classes.",
				new ArgRun() {
					@Override
					public boolean run(String argVal) {
						Options.classpath = new ClassPath(argVal);
						return true;
					}
				}));
		options.add(new BooleanOption("--explicit", "-e", "Model execution time explicitly.", new BoolRun() {
			@Override
			public void run() {
				Options.EXPLICIT_MODEL = true;
			}
		}));
		options.add(new BooleanOption("--utilization", "-u", "Add the utilization monitor's idling flag.", new BoolRun() {
			@Override
			public void run() {
				Options.UTILIZATION_MONITOR = true;
			}
		}));
		options.add(new BooleanOption("--analyse-class-lib", "-l", "Analyse the methods of java.* and javax.* classes too.",
				new BoolRun() {
					@Override
					public void run() {
						Options.ANALYSE_JAVA_CLASS_LIB = true;
					}
				}));
		options.add(new ArgumentOption("--jvm", "-j", "file", "Join the model with this JBC implementation model of the JVM.",
				new ArgRun() {
					@Override
					public boolean run(String argVal) {
						jvmFile = argVal;
						return true;
					}
				}));
		GetOptLong getOptLong = new GetOptLong(argv, options);
		// Every argument that is not an option is taken as a main class. With none, the run exits
		// with status 1 before any model is built.
		if (getOptLong.getNonOptions().isEmpty()) {
			System.err.println("No main class given. Usage: BrameTor [OPTIONS] [CLASSFILES]; -h prints the options.");
			System.exit(1);
		}
		for (String mainClass : getOptLong.getNonOptions()) {
			generateModel(mainClass);
		}
	}

	/**
	 * Writes the model of the program whose main class is given.
	 */
	private static void generateModel(String mainClass) throws IOException {
		// Each main class gets a fresh class graph. mainClass must be the canonical name used as
		// the graph's key, or the lookup for the task finder gives null.
		ClassGraph classGraph = new ClassGraph();
		new ClassGraphBuilder().buildClassGraph(mainClass, classGraph);
		TaskInfoFinder taskInfoFinder = new TaskInfoFinder(classGraph, classGraph.getClassFromCanonicalName(mainClass));

		ConcreteMethodDecorator decorator = new ConcreteMethodDecorator(new NaiveDevirtualizationAnalysis(classGraph));
		// Only a run()V declared in the task class itself is found. getMethod gives null for an
		// inherited, abstract or native run.
		for (PeriodicTask task : taskInfoFinder.getPeriodicTasks()) {
			decorator.decorateMethods(task.getClassNode().getMethod("run", "()V"), classGraph);
		}
		for (SporadicTask task : taskInfoFinder.getSporadicTasks()) {
			decorator.decorateMethods(task.getClassNode().getMethod("run", "()V"), classGraph);
		}

		// The global template set is static, so it is cleared here. For a second main class in the
		// same run, templates left from the previous one are then not scanned below.
		TemplateSet.globalSet.clear();
		UppaalModel model = new UppaalModel(classGraph, taskInfoFinder.getPeriodicTasks(), taskInfoFinder.getSporadicTasks(),
				new FpsScheduler());
		String fileName = mainClass + ".xml";
		// templates holds the count returned by writeModel, unless a JVM model is joined below.
		int templates = model.writeModel(fileName);

		if (jvmFile != null) {
			// Collects the BCEL name of every instruction in every block of every template; the
			// set keeps each opcode name once.
			HashSet<String> usedOpcodes = new HashSet<String>();
			for (UppaalTemplate template : TemplateSet.globalSet) {
				for (BasicBlock block : template.getMethodInformation().getInstructionGraph().getBlocks()) {
					for (InstructionHandle handle : block.getInstructions()) {
						usedOpcodes.add(handle.getInstruction().getName());
					}
				}
			}
			// The program model is read back from the file just written, combined with the
			// generated JVM part, and written over the same file.
			NTA jvm = JvmGenerator.generate(new NTA(jvmFile), usedOpcodes);
			Combiner combiner = new Combiner();
			combiner.addNTA(new NTA(fileName));
			combiner.addNTA(jvm);
			NTA combined = combiner.combineNtaSystems();
			combined.writePrettyLayoutModelToFile(fileName);
			// The summary then counts the combined automata, including those from the JVM model.
			templates = combined.getAutomata().size();
		}
		System.out.println("Wrote " + fileName + ": " + (taskInfoFinder.getPeriodicTasks().size() + taskInfoFinder.getSporadicTasks().size())
				+ " tasks, " + templates + " templates");
	}
}
