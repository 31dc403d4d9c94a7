/*
 * Folds a sample in by keeping the larger of result and sample.
 */
package example;

public class Peak extends Filter {
	public int apply(int result, int sample) {
		return sample > result ? sample : result;
	}
}
