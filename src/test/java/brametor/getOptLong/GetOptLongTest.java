/*
 * Checks the GetOptLong command-line parser with a flag option and an option that takes a value,
 * both recording their runs in a list. It covers flags, values, non-options, %-prefixed arguments,
 * an unknown option and a missing value, capturing System.out for the error text. The help test
 * starts this class's main in its own JVM with -h and counts the printed characters of a long
 * word.
 */
package brametor.getOptLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class GetOptLongTest {
	/**
	 * One list per test instance; JUnit creates a new instance for each test, so runs do not carry
	 * over.
	 */
	private List<String> runs = new ArrayList<String>();

	/**
	 * The option callbacks run while the constructor parses argv.
	 */
	private GetOptLong parse(String... argv) {
		List<Option> options = new LinkedList<Option>();
		options.add(new BooleanOption("--fisk", "-f", "A flag.", () -> runs.add("fisk")));
		options.add(new ArgumentOption("--tudse", "-t", "path", "An option with a value.", value -> runs.add("tudse " + value)));
		return new GetOptLong(argv, options);
	}

	@Test
	public void parsesFlagsValuesIgnoredOptionsAndNonOptions() {
		// "%-t" is ignored together with its value "y", and "%other" is ignored too; only "Main"
		// remains as a non-option.
		GetOptLong getOptLong = parse("-f", "--tudse", "x", "%-t", "y", "Main", "%other");
		assertEquals(Arrays.asList("fisk", "tudse x"), runs);
		assertEquals(Arrays.asList("Main"), getOptLong.getNonOptions());
	}

	@Test
	public void stopsAtAnUnknownOptionAndAtAMissingValue() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Parse errors go to System.out, so it is swapped for a buffer and restored in finally.
		System.setOut(new PrintStream(printed));
		try {
			// Parsing stops at the unknown option, so the "Main" after it is not collected.
			assertEquals(Arrays.asList(), parse("--bogus", "Main").getNonOptions());
			// "Main" comes before the value-less --tudse and is kept, but the callback of --tudse
			// never runs.
			assertEquals(Arrays.asList("Main"), parse("Main", "--tudse").getNonOptions());
		} finally {
			System.setOut(out);
		}
		// Neither failing parse ran a callback.
		assertEquals(Arrays.asList(), runs);
		String text = printed.toString();
		assertTrue(text, text.contains("error parsing argument: --bogus"));
		// The line of the option that lacks a value, with nothing after the colon.
		assertTrue(text, text.contains("[--tudse] - error parsing argument: \n"));
		assertTrue(text, text.contains("error parsing argument: --tudse"));
	}

	/**
	 * Prints the help of an option whose description has a word longer than the wrap width.
	 */
	public static void main(String[] argv) {
		List<Option> options = new LinkedList<Option>();
		// A word of 150 characters that cannot fit on one wrapped line.
		options.add(new BooleanOption("--fisk", "-f", "A word: " + "z".repeat(150), () -> {}));
		new GetOptLong(argv, options);
	}

	@Test
	public void helpWrapsAWordLongerThanTheLine() throws Exception {
		// A separate JVM, because printing the help may end the process.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				GetOptLongTest.class.getName(), "-h").start();
		try {
			// The time limit catches the wrapping getting stuck on the long word.
			assertTrue(process.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, process.exitValue());
			String help = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// All 150 z characters are printed, so wrapping neither drops nor repeats part of the
			// word.
			assertEquals(150, help.replaceAll("[^z]", "").length());
		} finally {
			process.destroyForcibly();
		}
	}
}
