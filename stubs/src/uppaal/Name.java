// Stands in for the UPPAAL model library's Name: a text placed at x,y.
package uppaal;

/**
 * A name or other text of a model element, with its position.
 */
public class Name
{
	private String name;
	private int x;
	private int y;

	public Name(String name, int x, int y)
	{
		this.name = name;
		this.x = x;
		this.y = y;
	}

	public String getName()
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

	/**
	 * Moves the text by dx, dy.
	 */
	void move(int dx, int dy)
	{
		x += dx;
		y += dy;
	}
}
