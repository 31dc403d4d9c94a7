// Stands in for the UPPAAL model library's Location.
package uppaal;

import java.util.ArrayList;
import java.util.List;

/**
 * A location of an automaton: position, optional name, invariant and comments labels, and whether
 * it is committed or urgent. Its XML id is given when the model is written.
 */
public class Location
{
	private int x;
	private int y;
	private Name name;
	private List<Label> labels = new ArrayList<Label>();
	private boolean committed;
	private boolean urgent;

	/**
	 * @param name
	 *            the name, or null for none
	 */
	public Location(Name name, int x, int y, boolean committed, boolean urgent)
	{
		this.name = name;
		this.x = x;
		this.y = y;
		this.committed = committed;
		this.urgent = urgent;
	}

	public Name getName()
	{
		return name;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public List<Label> getLabels()
	{
		return labels;
	}

	public boolean isCommitted()
	{
		return committed;
	}

	public boolean isUrgent()
	{
		return urgent;
	}

	/**
	 * Places the location at x,y; its name and labels move with it.
	 */
	void moveTo(int x, int y)
	{
		int dx = x - this.x;
		int dy = y - this.y;
		if (name != null)
		{
			name.move(dx, dy);
		}
		for (Label label : labels)
		{
			label.move(dx, dy);
		}
		this.x = x;
		this.y = y;
	}
}
