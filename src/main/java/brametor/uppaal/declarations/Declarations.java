package brametor.uppaal.declarations;

import java.util.LinkedList;
import java.util.List;

/**
 * The declarations of a model or a template, in the order they are added.
 */
public class Declarations {
	private List<String> declarations = new LinkedList<String>();

	public void addString(String declaration) {
		declarations.add(declaration);
	}

	public void addInteger(Int integer) {
		declarations.add(integer.toString());
	}

	public void addClock(Clock clock) {
		declarations.add(clock.toString());
	}

	/**
	 * @return the declaration text, one added declaration a line
	 */
	@Override
	public String toString() {
		return String.join("\n", declarations);
	}
}
