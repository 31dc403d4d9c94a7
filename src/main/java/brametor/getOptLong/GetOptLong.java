package brametor.getOptLong;

import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;

public class GetOptLong {
	public List<String> getNonOptions() {
		return nonOptions;
	}
	private String program_name = "BrameTor";
	/**
	 * Parses argv at construction. Each position is offered to the options in list order, and the
	 * first option that consumes arguments wins.
	 */
	public GetOptLong(String[] argv, List<Option> options){
		for(Option o : options){
			// This check only prints a warning. A user option named -h or --help comes earlier in
			// the list, so it matches before the built-in help.
			if(("-h".equals(o.shortOption)) || ("--help".equals(o.longOption))){
				System.err.println("help option is reserved!");
			}
		}
		// The help option is appended to the caller's list, so the list must be mutable and is
		// changed by this call.
		options.add(
				
				new BooleanOption("--help","-h", "Display this help.", 
						new BoolRun() {
							final int WIDTH = 120;
							@Override
							public void run() {
								int shortOptionLength = 0;
								int argLOptionLength = 0;
								int boolLOptionLength = 0;
								int argDescLength = 0;
								// Find the length of the longest elements..
								for(Option option : options){
									// We have a 'bool'option..
									if(option.argDesc == null && (boolLOptionLength < option.longOption.length())){
										boolLOptionLength = option.longOption.length();
									}
									// ArgumentOption...
									else if(option.argDesc != null){
										if(argLOptionLength < option.longOption.length()){
											argLOptionLength = option.longOption.length();
										}
										if(argDescLength < option.argDesc.length()){
											argDescLength = option.argDesc.length();
										}
									}
									// Common...
									shortOptionLength = shortOptionLength > option.shortOption.length() ? shortOptionLength : option.shortOption.length();
								}
								
								// Example: for --tudse (7) with "path" (4), and --fisk (6),
								// boolPad = max(7+4, 6)+4 = 15, so flag names fill the width of
								// name plus value.
								int boolPad = (Math.max(argLOptionLength+argDescLength,boolLOptionLength))+4;
								int argPad = argLOptionLength;
								int aDesPad = argDescLength+2;
								System.out.println();
								System.out.println();
								System.out.println(" **** "+program_name+" **** ");
								System.out.println("Usage:"+program_name+" [OPTIONS] [CLASSFILES]");
								System.out.println("Use '%' prefix to ignore options: %-h or %--help will not print help.");
								System.out.println();
								// Print the options..
								for(Option option : options){
									StringBuilder optionStringBuilder = new StringBuilder();
									Formatter f = new Formatter(optionStringBuilder);
									int preColon = 1;
									int postColon = 1;
									if(option.argDesc == null){
										f.format(" %2$-"+(shortOptionLength+1)+"s"+
												"%1$-"+(boolPad)+"s"+
												"%3$"+preColon+"s:"+
												"%3$"+postColon+"s",
												option.longOption,
												option.shortOption,
												"");
									}else{
										f.format(" %2$-"+(shortOptionLength+1)+"s"+
												"%1$-"+argPad+"s"+
												" %4$-"+aDesPad+"s "+
												"%3$"+preColon+"s:"+
												"%3$"+postColon+"s",
												option.longOption,
												option.shortOption,
												"",
												"<"+option.argDesc+">");
									}
									String first = optionStringBuilder.toString();
									// Option columns are formatted. -- Now to wrap the description...
									int l = 0;
									// Continuation lines are indented by WIDTH-descriptionSize,
									// which equals first.length(), so wrapped text lines up under
									// the first line.
									int descriptionSize = WIDTH-first.length();
									boolean first_time = true;
									while (l < option.description.length()){
										int stop = l+descriptionSize;
										if(descriptionSize+l > option.description.length()) stop = option.description.length(); 
										String substring = option.description.substring(l, stop); 
										// More text follows, so cut at the last space to avoid
										// splitting a word.
										if(option.description.length()-l > substring.length()){ // We have more chars coming up - which will cut the word.
											int stringEnd = substring.lastIndexOf(" ");
											// With no space after the chunk's first char, the chunk
											// is cut hard at the column width.
											if (stringEnd <= 0) stringEnd = substring.length();
											else if(substring.substring(0,stringEnd).contains("\n")){ // break at the last explicit newline instead
												stringEnd = substring.substring(0,stringEnd).lastIndexOf("\n")+1;
											}
											String validString = substring.substring(0, stringEnd);
											l += validString.length();
											// The first line needs only one pad char because it
											// follows the option columns.
											f.format("%1$"+(first_time ? 1 : (WIDTH-descriptionSize))+"s  %2$-1s %n", " ", validString.replace("\n", ""));
											first_time = false;
										}else{
											f.format("%1$"+(first_time ? 1 : (WIDTH-descriptionSize))+"s  %2$-1s %n", "", substring);
											l+=substring.length();
										}
									}
									System.out.print(optionStringBuilder.toString());
									System.out.println();
									f.close();
								}
								// Help exits the process with 0, so any arguments after it are
								// never parsed.
								System.exit(0);
							}
		}));
		int counter = 0; 
		while(counter < argv.length){
			int oldcounter = counter;
			for(Option option : options){
				counter += option.parse(argv, counter); // Counter is updated to the last non-match in earlier iterations. Remember the last counter..
				// Stop at the first option that consumed something, so list order decides
				// priority.
				if(counter > oldcounter) break;
			}
			// We had an argument which won't parse - break the loop..
			if((oldcounter == counter) && (argv[counter].startsWith("-") || argv[counter].startsWith("--"))){ // Could not parse the argument...
				System.out.println("error parsing argument: " + argv[counter]);
				return;
			}else if(oldcounter == counter){
				// A '%' argument that no option matched is skipped without being stored.
				if(!argv[counter].startsWith("%")) nonOptions.add(argv[counter]); // We should ignore these arguments, so we don't add them...
				counter ++;
			}
			
		}
	}
	List<String> nonOptions = new LinkedList<String>();
}
