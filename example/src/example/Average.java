/*
 * Folds a sample in as the truncated mean: result 4 and sample 7 give (4 + 7) / 2 = 5.
 */
package example;

public class Average extends Filter {
	public int apply(int result, int sample) {
		return (result + sample) / 2;
	}
}
