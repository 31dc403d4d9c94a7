// Stands in for the UPPAAL model library's SystemDeclaration.
package uppaal;

import java.util.LinkedList;
import java.util.List;

/**
 * The system text: declaration lines, then the added instances as one "system a, b;" line.
 */
public class SystemDeclaration
{
	private LinkedList<String> declarations = new LinkedList<String>();
	private List<String> systemInstances = new LinkedList<String>();

	/**
	 * @return the lines, a LinkedList
	 */
	public List<String> getDeclarations()
	{
		return declarations;
	}

	public void addDeclaration(String declaration)
	{
		declarations.add(declaration);
	}

	public void addSystemInstance(String name)
	{
		systemInstances.add(name);
	}

	/**
	 * @return the text as written to the model
	 */
	@Override
	public String toString()
	{
		List<String> lines = new LinkedList<String>(declarations);
		if (!systemInstances.isEmpty())
		{
			lines.add("system " + String.join(", ", systemInstances) + ";");
		}
		return String.join("\n", lines);
	}
}
