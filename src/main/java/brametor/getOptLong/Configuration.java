/*
 * Rejects an option whose short or long form matches one already in the list: every clash is
 * gathered into one report on standard error, then the process exits with status 1.
 */
package brametor.getOptLong;

import java.util.LinkedList;

public class Configuration extends LinkedList<Option> {
	@Override
	public boolean add(Option e) {
		StringBuilder sb = new StringBuilder();
		boolean error = false;
		for(Option o : this){
			if(o.shortOption.equals(e.shortOption)){
				error = true;
				sb.append("Adding option\n");
				sb.append(e);
				sb.append("\n::");
				sb.append("Short option: "+e.shortOption +" already in use by: \n"+o+"\n\n");
			}
			if(o.longOption.equals(e.longOption)){
				error = true;
				sb.append("Adding option\n");
				sb.append(e);
				sb.append("\n::");
				sb.append("Long option: "+e.longOption +" already in use by: \n"+o+"\n\n");
			}
		}
		// The exit waits until the whole list is scanned, so the report names every clash.
		if (error){
			System.err.println(sb);
			System.exit(1);
		}
		return super.add(e);
	}
}
