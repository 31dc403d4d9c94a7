package brametor.getOptLong;

public class ArgumentOption extends Option {
	ArgRun delegate;
	public ArgumentOption(String longOption, String shortOption, String argumentDesc, String description, ArgRun delegate) {
		super(longOption, shortOption, argumentDesc, description);
		this.delegate = delegate;
	}
	
	@Override
	public int parse(String[] argv, int counter) {
		try {
			// Did we match?
			if (!match(argv[counter])) {
				return 0;
			}
			// The value is argv[counter+1]; a missing value fails like a value that does not parse.
			if(counter+1 < argv.length && delegate.run(argv[counter+1])){
				// We matched, and succesfully parsed the argument
				// so we return with 2. (One for the option, and one for it's possible argument)
				return 2;
			}
			// We matched, but could not parse the argument
			else{
				System.out.println("["+argv[counter]+"] - error parsing argument: "+(counter+1 < argv.length ? argv[counter+1] : ""));
				return 0;
			}
		} catch (IgnoreOptionException e) {
			// An ignored '%' option still consumes its value, so the value is never taken as a
			// non-option.
			return 2;
		}
	}
}
