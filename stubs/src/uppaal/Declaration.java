// Stands in for the UPPAAL model library's Declaration.
package uppaal;

import java.util.LinkedList;
import java.util.List;

/**
 * Declaration text, one line per string.
 */
public class Declaration
{
	private List<String> strings = new LinkedList<String>();

	public List<String> getStrings()
	{
		return strings;
	}

	/**
	 * Appends the lines of another declaration.
	 */
	public void add(Declaration declaration)
	{
		strings.addAll(declaration.getStrings());
	}
}
