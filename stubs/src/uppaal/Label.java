// Stands in for the UPPAAL model library's Label: a location or transition label.
package uppaal;

/**
 * A label of a kind as UPPAAL writes it: guard, synchronisation, assignment, select, invariant or
 * comments.
 */
public class Label extends Name
{
	private String kind;

	public Label(String kind, String text, int x, int y)
	{
		super(text, x, y);
		this.kind = kind;
	}

	public String getKind()
	{
		return kind;
	}
}
