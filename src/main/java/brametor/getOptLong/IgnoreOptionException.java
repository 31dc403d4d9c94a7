/*
 * Thrown during matching when an argument is a %-prefixed option name.
 */
package brametor.getOptLong;

public class IgnoreOptionException extends Exception {

	private static final long serialVersionUID = 7820753757862544779L;

}
