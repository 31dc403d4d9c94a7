package example;

/**
 * Folds a sample into a result.
 */
public abstract class Filter {
	public abstract int apply(int result, int sample);
}
