// Stands in for the UPPAAL model library's Synchronization: a synchronisation label.
package uppaal;

/**
 * A synchronisation label such as "c!" (send) or "c?" (receive).
 */
public class Synchronization extends Label
{
	public Synchronization(String text, int x, int y)
	{
		super("synchronisation", text, x, y);
	}

	/**
	 * @return the channel as written, without the trailing '!' or '?'
	 */
	public String getChannelName()
	{
		String text = getName().trim();
		return text.substring(0, text.length() - 1).trim();
	}

	public boolean isSending()
	{
		return getName().trim().endsWith("!");
	}
}
