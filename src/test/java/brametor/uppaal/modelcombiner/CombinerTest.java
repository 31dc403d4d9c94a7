/*
 * Joins a small hand-made program model with the JVM model from example/jbc.xml through Combiner,
 * writes the result to a temporary file and reads it back. It checks that the declarations are
 * merged with the program's first, that the automata keep the program's ones before the JVM's, and
 * that the system lines are merged into one list of templates.
 */
package brametor.uppaal.modelcombiner;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import uppaal.Automaton;
import uppaal.NTA;

public class CombinerTest
{
	@Test
	public void joinsDeclarationsAutomataAndInstances() throws Exception
	{
		// A program model in the form BrameTor writes: a run channel array, the scheduler and one
		// periodic thread instance.
		NTA program = new NTA();
		program.getDeclarations().getStrings().add("chan run[1];");
		program.addAutomaton(new Automaton("FPS_scheduler"));
		program.addAutomaton(new Automaton("PeriodicThread"));
		program.getSystemDeclaration().addDeclaration("periodic0 = PeriodicThread(0, 10, 10, 0);");
		program.getSystemDeclaration().addDeclaration("system FPS_scheduler, periodic0;");
		Combiner combiner = new Combiner();
		combiner.addNTA(program);
		// Models are joined in the order they are added.
		combiner.addNTA(new NTA("example/jbc.xml"));

		File file = File.createTempFile("combined", ".xml");
		file.deleteOnExit();
		// Writing and reading back checks the joined model as UPPAAL XML, not just in memory.
		combiner.combineNtaSystems().writePrettyLayoutModelToFile(file.getPath());
		NTA combined = new NTA(file.getPath());

		// The program's one declaration plus the JVM model's ones give 6, with the program's
		// first.
		assertEquals(6, combined.getDeclarations().getStrings().size());
		assertEquals("chan run[1];", combined.getDeclarations().getStrings().get(0));
		assertEquals(Arrays.asList("FPS_scheduler", "PeriodicThread", "METAMOCInterface", "handleALOAD_0_OPCODE_T", "handleIINC_OPCODE_T", "handleGOTO_OPCODE_T", "handleRETURN_OPCODE_T", "handleFDIV_OPCODE_T"), JvmGeneratorTest.names(combined));
		// The instance line is kept, and the JVM templates are added after the program's in the
		// single system line.
		assertEquals(Arrays.asList("periodic0 = PeriodicThread(0, 10, 10, 0);", "system FPS_scheduler, periodic0, METAMOCInterface, handleALOAD_0_OPCODE_T, handleIINC_OPCODE_T, handleGOTO_OPCODE_T, handleRETURN_OPCODE_T, handleFDIV_OPCODE_T;"), combined.getSystemDeclaration().getDeclarations());
	}
}
