/*
 * Handles a flag that takes no value: parse consumes one argv entry and runs the delegate when the
 * entry matches the long or short form.
 */
package brametor.getOptLong;

public class BooleanOption extends Option {
	BoolRun delegate;
	public BooleanOption(String longOption, String shortOption, String description, BoolRun delegate){
		super(longOption,shortOption, description);
		this.delegate = delegate;
	}
	
	@Override
	public int parse(String[] argv, int counter){
		try {
			// Did we match?
			if(!match(argv[counter])){
				return 0;
			}else{
				delegate.run(); // Ohh boy did we ever match!
				return 1;
			}
		} catch (IgnoreOptionException e) {
			return 1;
		}
	}
}
