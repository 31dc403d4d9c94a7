// Stands in for the UPPAAL model library's Transition.
package uppaal;

import java.util.ArrayList;
import java.util.List;

/**
 * A transition between two locations of one automaton, with its labels and nails.
 */
public class Transition
{
	private Location source;
	private Location target;
	private List<Label> labels = new ArrayList<Label>();
	private List<int[]> nails = new ArrayList<int[]>();

	public Transition(Location source, Location target)
	{
		this.source = source;
		this.target = target;
	}

	public Location getSource()
	{
		return source;
	}

	public Location getTarget()
	{
		return target;
	}

	public List<Label> getLabels()
	{
		return labels;
	}

	/**
	 * @return the nails, each {x, y}
	 */
	public List<int[]> getNails()
	{
		return nails;
	}

	/**
	 * @return the synchronisation label, or null if there is none
	 */
	public Synchronization getSync()
	{
		for (Label label : labels)
		{
			if (label instanceof Synchronization)
			{
				return (Synchronization) label;
			}
		}
		return null;
	}
}
