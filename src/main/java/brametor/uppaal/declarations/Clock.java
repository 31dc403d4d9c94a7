/*
 * Holds a clock name and prints it as a UPPAAL declaration, such as clock x;.
 */
package brametor.uppaal.declarations;

/**
 * A clock.
 */
public class Clock {
	private String name;

	public Clock(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "clock " + name + ";";
	}
}
