package brametor.getOptLong;

/**
 * An option that has a non-null argDesc takes a value; the help printout uses this to choose its
 * layout.
 */
public abstract class Option {
	public String longOption, shortOption, description, argDesc;
	/**
	 * 
	 * @param longOption
	 * @param shortOption
	 * @param description
	 */
	public Option(String longOption, String shortOption, String description){
		this.longOption = longOption;
		this.shortOption = shortOption;
		this.description = description;
	}
	/**
	 * Use this for options that take an argument.
	 * @param longOption
	 * @param shortOption
	 * @param argumentDesc
	 * @param description
	 */
	public Option(String longOption, String shortOption, String argumentDesc, String description){
		this(longOption, shortOption, description);
		this.argDesc = argumentDesc;
	}
	/**
	 * The '%' forms are checked first and throw, so an ignored option never runs its delegate.
	 */
	public boolean match(String arg) throws IgnoreOptionException {
		if(arg.equals("%"+longOption) || arg.equals("%"+shortOption)){
			System.out.println("Ignoring option: "+toString());
			throw new IgnoreOptionException();
		}if(arg.equals(longOption) || arg.equals(shortOption)){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns how many argv entries were consumed starting at counter; 0 means no match or a
	 * failed parse.
	 */
	public abstract int parse(String[] argv, int counter);
	
	@Override
	public String toString(){
		return (longOption+" "+shortOption)+" --- "+description;
	}
}
