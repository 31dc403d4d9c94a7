/*
 * Checks that JvmGenerator cuts the JVM model in example/jbc.xml down to the opcodes a program
 * uses, starting from sets of lowercase opcode names. It checks which handler templates are kept,
 * the channels on the transitions of the generated staticjvm automaton, the declarations, and the
 * system line, including when a used opcode has no handler. The last test runs the synchronization
 * resolver and the model cleaner by hand on a system line that is split over two lines.
 */
package brametor.uppaal.modelcombiner;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import brametor.uppaal.modelcombiner.jvmgeneration.JvmGenerator;
import brametor.uppaal.modelcombiner.jvmgeneration.StaticJVM;
import brametor.uppaal.modelcombiner.optimization.ModelCleanerOptimization;
import brametor.uppaal.modelcombiner.optimization.sync.AutomatonDependencyGraph;
import brametor.uppaal.modelcombiner.optimization.sync.SynchronizationResolver;

import uppaal.Automaton;
import uppaal.NTA;
import uppaal.Transition;

public class JvmGeneratorTest
{
	/**
	 * Package-private so CombinerTest uses the same name list.
	 */
	static List<String> names(NTA nta)
	{
		List<String> names = new ArrayList<String>();
		for (Automaton automaton : nta.getAutomata())
		{
			names.add(automaton.getName().getName());
		}
		return names;
	}

	private static NTA generate(String... usedOpcodes)
	{
		// Opcode names are lowercase here, while the handler templates use uppercase, e.g. "iinc"
		// selects handleIINC_OPCODE_T.
		return JvmGenerator.generate(new NTA("example/jbc.xml"), new HashSet<String>(Arrays.asList(usedOpcodes)));
	}

	/**
	 * The channels of staticjvm's transitions, in order.
	 */
	private static List<String> jvmChannels(NTA nta)
	{
		List<String> channels = new ArrayList<String>();
		// staticjvm is the last automaton added, so it is taken from the end of the list.
		for (Transition transition : nta.getAutomata().get(nta.getAutomata().size() - 1).getTransitions())
		{
			// Every staticjvm transition is expected to carry a sync; one without would fail here.
			channels.add(transition.getSync().getChannelName());
		}
		return channels;
	}

	@Test
	public void keepsTheHandlersOfUsedOpcodesOnly()
	{
		NTA nta = generate("aload_0", "iinc", "goto", "return");

		assertEquals(Arrays.asList("METAMOCInterface", "handleALOAD_0_OPCODE_T", "handleIINC_OPCODE_T", "handleGOTO_OPCODE_T", "handleRETURN_OPCODE_T", "staticjvm"), names(nta));
		List<String> expected = new ArrayList<String>();
		// The channels come in alphabetical opcode order (GOTO before IINC), unlike the order of
		// the templates.
		for (String op : new String[] { "ALOAD_0", "GOTO", "IINC", "RETURN" })
		{
			expected.add("invoke_handle" + op + "_OPCODE");
			expected.add("return_handle" + op + "_OPCODE");
		}
		assertEquals(expected, jvmChannels(nta));
		// The FDIV handler's declarations are removed with it, which the next line checks.
		assertEquals(4, nta.getDeclarations().getStrings().size());
		assertEquals(-1, String.join("", nta.getDeclarations().getStrings()).indexOf("FDIV"));
		// Each kept template stays on its own line of the system declaration.
		assertEquals("system METAMOCInterface,\n\thandleALOAD_0_OPCODE_T,\n\thandleIINC_OPCODE_T,\n\thandleGOTO_OPCODE_T,\n\thandleRETURN_OPCODE_T,\n\tstaticjvm;", String.join("\n", nta.getSystemDeclaration().getDeclarations()));
	}

	@Test
	public void dropsTheTransitionsOfAUsedOpcodeWithoutHandler()
	{
		// The JVM model has no iadd handler, so its invoke and return transitions are dropped
		// instead of staying without a partner.
		NTA nta = generate("aload_0", "iadd");

		assertEquals(Arrays.asList("METAMOCInterface", "handleALOAD_0_OPCODE_T", "staticjvm"), names(nta));
		assertEquals(Arrays.asList("invoke_handleALOAD_0_OPCODE", "return_handleALOAD_0_OPCODE"), jvmChannels(nta));
		assertEquals("system METAMOCInterface,\n\thandleALOAD_0_OPCODE_T,\n\tstaticjvm;", String.join("\n", nta.getSystemDeclaration().getDeclarations()));
	}

	@Test
	public void endsTheSystemLineThatIsLastAfterARemoval()
	{
		NTA nta = new NTA("example/jbc.xml");
		HashSet<String> used = new HashSet<String>(Arrays.asList("aload_0"));
		// staticjvm is added by hand for just aload_0 rather than through JvmGenerator.
		nta.addAutomaton(new StaticJVM("staticjvm").getAutomaton(used));
		List<String> system = nta.getSystemDeclaration().getDeclarations();
		system.clear();
		// A system line split over two lines, with the unused FDIV handler alone on the last one.
		system.add("system staticjvm, METAMOCInterface, handleALOAD_0_OPCODE_T,");
		system.add("\thandleFDIV_OPCODE_T;");
		// The resolver and the cleaner below share this one dependency graph of nta.
		AutomatonDependencyGraph graph = new AutomatonDependencyGraph(nta);
		new SynchronizationResolver(graph).conductOptimization(nta);
		new ModelCleanerOptimization(graph, used).conductOptimization(nta);

		// With FDIV removed, the line that ended with a comma is now last and ends with ";".
		assertEquals(Arrays.asList("system staticjvm, METAMOCInterface, handleALOAD_0_OPCODE_T;"), system);
	}
}
