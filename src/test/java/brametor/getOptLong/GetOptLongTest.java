package brametor.getOptLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class GetOptLongTest {
	private List<String> runs = new ArrayList<String>();

	private GetOptLong parse(String... argv) {
		List<Option> options = new LinkedList<Option>();
		options.add(new BooleanOption("--fisk", "-f", "A flag.", () -> runs.add("fisk")));
		options.add(new ArgumentOption("--tudse", "-t", "path", "An option with a value.", value -> runs.add("tudse " + value)));
		return new GetOptLong(argv, options);
	}

	@Test
	public void parsesFlagsValuesIgnoredOptionsAndNonOptions() {
		GetOptLong getOptLong = parse("-f", "--tudse", "x", "%-t", "y", "Main", "%other");
		assertEquals(Arrays.asList("fisk", "tudse x"), runs);
		assertEquals(Arrays.asList("Main"), getOptLong.getNonOptions());
	}

	@Test
	public void stopsAtAnUnknownOptionAndAtAMissingValue() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			assertEquals(Arrays.asList(), parse("--bogus", "Main").getNonOptions());
			assertEquals(Arrays.asList("Main"), parse("Main", "--tudse").getNonOptions());
		} finally {
			System.setOut(out);
		}
		assertEquals(Arrays.asList(), runs);
		String text = printed.toString();
		assertTrue(text, text.contains("error parsing argument: --bogus"));
		assertTrue(text, text.contains("[--tudse] - error parsing argument: \n"));
		assertTrue(text, text.contains("error parsing argument: --tudse"));
	}
}
