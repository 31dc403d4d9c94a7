package brametor.getOptLong;

/**
 * Parses an option's value; returning false makes ArgumentOption report a parse error.
 */
public interface ArgRun {
	/**
	 * @param argVal the value following the option on the command line.
	 * @return true if the value was parsed successfully, false otherwise.
	 */
	boolean run(String argVal);
}
