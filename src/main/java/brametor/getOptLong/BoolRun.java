package brametor.getOptLong;

/**
 * Action for a flag option; it takes no value and cannot report failure.
 */
public interface BoolRun {
	/**
	 * Called when the option is matched.
	 */
	void run();
}
