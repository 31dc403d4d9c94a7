/*
 * Runs BrameTor end to end on the compiled example program and reads the written UPPAAL model back
 * with the uppaal library. It checks the template order, the thread instances, the global
 * declarations and the channels each method template syncs on. It then runs again with the JVM
 * model and checks that the joined system keeps every template. A second test starts BrameTor in
 * its own JVM to read its exit status.
 */
package brametor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import uppaal.Automaton;
import uppaal.NTA;
import uppaal.Transition;

public class BrameTorTest {
	/**
	 * Template names in the model's order, so the assertions also pin down the order.
	 */
	private static List<String> names(NTA model) {
		List<String> names = new ArrayList<String>();
		for (Automaton automaton : model.getAutomata()) {
			names.add(automaton.getName().getName());
		}
		return names;
	}

	/**
	 * Names of the channel labels on every transition of the named template; transitions without a
	 * sync are skipped, and duplicates collapse in the set.
	 */
	private static Set<String> syncs(NTA model, String template) {
		Set<String> syncs = new HashSet<String>();
		for (Automaton automaton : model.getAutomata()) {
			if (automaton.getName().getName().equals(template)) {
				for (Transition transition : automaton.getTransitions()) {
					if (transition.getSync() != null)
						syncs.add(transition.getSync().getName());
				}
			}
		}
		return syncs;
	}

	@Test
	public void writesTheModelOfTheExampleAndJoinsItWithTheJvmModel() throws Exception {
		// Compiles the example into example/bin before BrameTor reads it from there.
		ExampleProgram.compile();
		BrameTor.main(new String[] { "-cp", "example/bin", "example.Controller" });
		// BrameTor writes the model next to the working directory as the main class name plus
		// .xml, which is read back here.
		NTA model = new NTA("example.Controller.xml");

		List<String> methods = Arrays.asList("example_Alarm_raise__V", "example_Alarm_run__V", "example_Average_apply_II_I",
				"example_Peak_apply_II_I", "example_Sampler_run__V");
		List<String> templates = new ArrayList<String>(Arrays.asList("FPS_scheduler", "PeriodicThread", "SporadicThread"));
		templates.addAll(methods);
		assertEquals(templates, names(model));
		// The thread numbers 0 and 1 index run[] and threadPriority; the times are the nanosecond
		// values TaskInfoFinderTest reads, e.g. period 20000000, deadline 15000000, offset 500 for
		// the sampler.
		assertEquals(Arrays.asList("periodic0 = PeriodicThread(0, 20000000, 15000000, 500);",
				"sporadic1 = SporadicThread(1, 40000000, 40000000);",
				"system FPS_scheduler, periodic0, sporadic1, " + String.join(", ", methods) + ";"),
				model.getSystemDeclaration().getDeclarations());
		List<String> declarations = model.getDeclarations().getStrings();
		assertTrue(declarations.contains("const int threadPriority[2] = {1, 0};"));
		assertTrue(declarations.contains("const int exerciseBound = 40000000;"));
		assertTrue(declarations.contains("chan invoke_example_Peak_apply_II_I, return_example_Peak_apply_II_I;"));
		// Sampler.run is only started through run[0], never called, so it gets no invoke channel.
		assertFalse(String.join("\n", declarations).contains("invoke_example_Sampler_run__V"));

		// The virtual Filter.apply call yields invoke/return pairs for both Average and Peak, and
		// fire[1]! releases the sporadic thread 1.
		assertEquals(new HashSet<String>(Arrays.asList("run[0]?", "run[0]!", "fire[1]!", "invoke_example_Average_apply_II_I!",
				"return_example_Average_apply_II_I?", "invoke_example_Peak_apply_II_I!", "return_example_Peak_apply_II_I?")),
				syncs(model, "example_Sampler_run__V"));
		assertEquals(new HashSet<String>(Arrays.asList("run[1]?", "run[1]!", "invoke_example_Alarm_raise__V!", "return_example_Alarm_raise__V?")),
				syncs(model, "example_Alarm_run__V"));
		assertEquals(new HashSet<String>(Arrays.asList("invoke_example_Alarm_raise__V?", "return_example_Alarm_raise__V!")),
				syncs(model, "example_Alarm_raise__V"));
		// Index 7 is example_Sampler_run__V: the three scheduler templates come first, then the
		// methods in the order listed above.
		assertTrue(model.getAutomata().get(7).getDeclaration().getStrings().contains("int[0,10] loop0 = 0;"));

		// The second run adds the opcode handlers the example uses from the JVM model in
		// example/jbc.xml.
		BrameTor.main(new String[] { "-cp", "example/bin", "--jvm", "example/jbc.xml", "example.Controller" });
		NTA joined = new NTA("example.Controller.xml");
		templates.addAll(Arrays.asList("METAMOCInterface", "handleALOAD_0_OPCODE_T", "handleIINC_OPCODE_T", "handleGOTO_OPCODE_T",
				"handleRETURN_OPCODE_T", "staticjvm"));
		assertEquals(templates, names(joined));
		String system = String.join("\n", joined.getSystemDeclaration().getDeclarations());
		// subList(3, …) skips the three scheduler templates, which appear in the system line as
		// FPS_scheduler, periodic0 and sporadic1; endsWith is used because the instance lines come
		// before the system line.
		assertTrue(system, system.endsWith("system FPS_scheduler, periodic0, sporadic1, " + String.join(", ", templates.subList(3, templates.size())) + ";"));
		new File("example.Controller.xml").delete();
	}

	@Test
	public void exitsWithStatusOneWithoutAMainClass() throws Exception {
		// A separate JVM is needed because the exit status would otherwise end the test runner
		// itself.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"brametor.BrameTor").start();
		assertEquals(1, process.waitFor());
	}
}
