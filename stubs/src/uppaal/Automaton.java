// Stands in for the UPPAAL model library's Automaton: one template of a model.
package uppaal;

import java.util.ArrayList;
import java.util.List;

/**
 * A template: name, parameter, local declaration, locations, init location and transitions.
 */
public class Automaton
{
	private Name name;
	private String parameter;
	private Declaration declaration = new Declaration();
	private List<Location> locations = new ArrayList<Location>();
	private Location init;
	private List<Transition> transitions = new ArrayList<Transition>();

	public Automaton(String name)
	{
		this.name = new Name(name, 0, 0);
	}

	Automaton(Name name, String parameter)
	{
		this.name = name;
		this.parameter = parameter;
	}

	public Name getName()
	{
		return name;
	}

	/**
	 * @return the parameter text, or null for none
	 */
	public String getParameter()
	{
		return parameter;
	}

	public Declaration getDeclaration()
	{
		return declaration;
	}

	public List<Location> getLocations()
	{
		return locations;
	}

	public Location getInit()
	{
		return init;
	}

	public void setInit(Location init)
	{
		this.init = init;
	}

	public List<Transition> getTransitions()
	{
		return transitions;
	}
}
