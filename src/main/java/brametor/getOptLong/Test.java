/*
 * Shows the parser in use with one flag and one option that takes a value, passing the
 * command-line arguments to GetOptLong, which also adds --help.
 */
package brametor.getOptLong;

import java.util.LinkedList;
import java.util.List;

public class Test {
	public static void main(String[] argv){
		List<Option> options = new LinkedList<Option>();
		// The overlong description shows the help text wrapping at 120 columns.
		options.add(
				new BooleanOption("--fisk","-f",
									"This is an example of a command description which is far too long to be on it's own line. One would expect such a line to be broken, right? -- automatically even?",
									new BoolRun(){
										@Override
										public void run() {
											System.out.println("fisk");
										}
									}
				));
		options.add(
				new ArgumentOption("--tudse","-t", "path", "Hvad med tudse?",
						new ArgRun(){
							@Override
							public boolean run(String argVal) {
								// Accepts any value, so --tudse is reported as an error only when
								// no value follows it.
								return true;
							}
						}	
						
				)
		);
		// The parser object is discarded; only printed output and delegate effects remain.
		new GetOptLong(argv,options);
	}
}
