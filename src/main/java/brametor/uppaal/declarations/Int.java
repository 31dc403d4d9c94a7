package brametor.uppaal.declarations;

/**
 * An integer variable with its initial value.
 */
public class Int {
	private String name;
	private int value;

	public Int(String name, int value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return "int " + name + " = " + value + ";";
	}
}
