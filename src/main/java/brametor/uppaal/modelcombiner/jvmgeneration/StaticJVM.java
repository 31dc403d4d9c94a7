package brametor.uppaal.modelcombiner.jvmgeneration;

import java.util.Set;
import java.util.TreeSet;

import uppaal.Automaton;
import uppaal.Location;
import uppaal.Name;
import uppaal.Synchronization;
import uppaal.Transition;

/**
 * The static JVM automaton: it fetches an opcode and has its handler execute it.
 */
public class StaticJVM
{
	private final String name;

	public StaticJVM(String name)
	{
		this.name = name;
	}

	/**
	 * A location fetch; for each used opcode (sorted) fetch -> execute<OP> with
	 * invoke_handle<OP>_OPCODE! and back with return_handle<OP>_OPCODE?, where <OP> is the
	 * mnemonic in upper case.
	 */
	public Automaton getAutomaton(Set<String> usedOpcodes)
	{
		Automaton automaton = new Automaton(name);
		Location fetch = new Location(new Name("fetch", 0, 0), 0, 0, false, false);
		automaton.getLocations().add(fetch);
		automaton.setInit(fetch);
		for (String mnemonic : new TreeSet<String>(usedOpcodes))
		{
			String opcode = mnemonic.toUpperCase();
			Location execute = new Location(new Name("execute" + opcode, 0, 0), 0, 0, false, false);
			automaton.getLocations().add(execute);

			Transition invoke = new Transition(fetch, execute);
			invoke.getLabels().add(new Synchronization("invoke_handle" + opcode + "_OPCODE!", 0, 0));
			automaton.getTransitions().add(invoke);

			Transition back = new Transition(execute, fetch);
			back.getLabels().add(new Synchronization("return_handle" + opcode + "_OPCODE?", 0, 0));
			automaton.getTransitions().add(back);
		}
		return automaton;
	}
}
