package brametor.uppaal.declarations;

/**
 * A channel that a transition synchronises on.
 */
public class Channel {
	private String name;
	private boolean broadcast;

	/**
	 * @param name
	 *            the channel, with its index if it is an array
	 * @param unused
	 *            not read
	 * @param broadcast
	 *            true for a broadcast channel
	 */
	public Channel(String name, String unused, boolean broadcast) {
		this.name = name;
		this.broadcast = broadcast;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return (broadcast ? "broadcast chan " : "chan ") + name + ";";
	}
}
