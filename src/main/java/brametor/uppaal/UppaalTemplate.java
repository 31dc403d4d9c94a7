package brametor.uppaal;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

import brametor.Options;
import brametor.tir.methods.MethodInformation;
import brametor.tir.sets.TemplateSet;
import brametor.uppaal.declarations.Declarations;
import brametor.uppaal.declarations.Int;

/**
 * One UPPAAL template. Transitions refer to locations by integer id, and every id lookup in this
 * class compares those ids with ==.
 */
public class UppaalTemplate implements Comparable<UppaalTemplate>
{

	private Name name;
	private Parameter parameter;
	private Declarations declaration;
	private ArrayList<Location> locations;
	private Location init;
	private ArrayList<Transition> transitions;
	private MethodInformation methodInformation;

	// Bytecode size of the method rounded up to whole 4-byte words.
	private int methodSizeInWords;

	/**
	 * This constructor leaves methodInformation null and does not register the template in
	 * TemplateSet.globalSet. The parameter stays null, so no parameter element is written.
	 */
	public UppaalTemplate(String name)
	{
		this.name = new Name(name);
		parameter = null;
		declaration = new Declarations();
		locations = new ArrayList<Location>();
		transitions = new ArrayList<Transition>();
		init = null;
	}

	public UppaalTemplate(MethodInformation methodInformation)
	{
		this(methodInformation, "", new Declarations(), new ArrayList<Location>(), null, new ArrayList<Transition>());
	}

	/**
	 * Every call registers the new template in TemplateSet.globalSet. The given lists and
	 * Declarations are stored as passed, so later changes the caller makes to them show up here.
	 */
	public UppaalTemplate(MethodInformation methodInformation, String parameter, Declarations declaration, ArrayList<Location> locations, Location init, ArrayList<Transition> transitions)
	{
		this.name = new Name(UppaalModel.getTemplateIdentifier(methodInformation));
		this.methodInformation = methodInformation;
		this.parameter = new Parameter(parameter);
		this.declaration = declaration;
		// The comment line is appended to the passed Declarations object itself. Sharing one
		// object between templates puts both comment lines into it.
		this.declaration.addString("// " + methodInformation.getCanonicalName() + "\n");
		this.locations = locations;
		this.init = init;
		this.transitions = transitions;
		// Rounds up to whole words: 10 bytes gives (10 + 3) / 4 = 3 words, and 0 bytes gives 0.
		this.methodSizeInWords = (methodInformation.getBytecodeSize() + 3) / 4;

		// methodSwitchCost is declared only in implicit models, starting at 0.
		if (!Options.EXPLICIT_MODEL)
			this.declaration.addInteger(new Int("methodSwitchCost", 0));

		TemplateSet.globalSet.add(this);
	}

	/**
	 * This adds a new location to the template, which backtracks the model.
	 * 
	 * Only implicit models are supported.
	 * 
	 * @param location
	 *            Location from which the backtrack is being made.
	 * @param guard
	 *            The guard that must be satisfied for the backtrack to occur.
	 */
	public void addBacktrack(Location location, String guard)
	{

		// Each call adds a new committed location named "backtrack" with its own self-loop. Two
		// calls give two such locations.
		Location backtrack = new Location("backtrack", Location.LocationType.COMMITED, 0, 0);

		// Add a transition loop to the backtrack location

		Transition backtrackLoop = new Transition(backtrack.getId(), backtrack.getId());

		addLocation(backtrack);
		addTransition(backtrackLoop);

		// Add a transition from location to backtrack.

		Transition t = new Transition(location.getId(), backtrack.getId());
		// In explicit models the transition to the backtrack location gets no guard and no update.
		if (!Options.EXPLICIT_MODEL)
		{
			// Guard and update so backtrack only occurs when time is used.

			String wcetInst = Integer.toString(location.getWCET());
			// Fires only when executionTime equals the location's WCET exactly. A WCET of 12 gives
			// "executionTime == 12". The caller's guard is added after it.
			t.addGuard("executionTime == " + wcetInst);
			t.addGuard(guard);

			// Taking the backtrack resets executionTime, so the next location starts counting from
			// 0.
			t.addUpdate("executionTime = 0");

		}

		addTransition(t);
	}

	/**
	 * @return the name
	 */
	public Name getName()
	{
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		this.name.setName(name);
	}

	/**
	 * @return the parameter
	 */
	public Parameter getParameter()
	{
		return parameter;
	}

	/**
	 * @param parameter
	 *            the parameter to set
	 */
	public void setParameter(String parameter)
	{
		this.parameter = new Parameter(parameter);
	}

	/**
	 * @return the declaration
	 */
	public Declarations getDeclaration()
	{
		return declaration;
	}

	/**
	 * @param declaration
	 *            the declaration to set
	 */
	public void setDeclaration(Declarations declaration)
	{
		this.declaration = declaration;
	}

	/**
	 * @return the locations
	 */
	public ArrayList<Location> getLocations()
	{
		return locations;
	}

	/**
	 * @param locations
	 *            the locations to set
	 */
	public void setLocations(ArrayList<Location> locations)
	{
		this.locations = locations;
	}

	/**
	 * @return Init location
	 */
	public Location getInit()
	{
		return init;
	}

	/**
	 * @param init
	 *            the init to set
	 */
	public void setInit(Location init)
	{

		// Add canonical name as location comment.
		if (methodInformation != null)
			init.setComment(methodInformation.getCanonicalName());

		// The location's comment is overwritten with the canonical name before it is stored. With
		// methodInformation set, a null init fails at that call.
		this.init = init;
	}

	/**
	 * @return the transitions
	 */
	public ArrayList<Transition> getTransitions()
	{
		return transitions;
	}

	/**
	 * @param transitions
	 *            the transitions to set
	 */
	public void setTransitions(ArrayList<Transition> transitions)
	{
		this.transitions = transitions;
	}

	public void addLocation(Location location)
	{
		locations.add(location);
	}

	public void addTransition(Transition transition)
	{
		transitions.add(transition);
	}

	public void removeTransition(Location source, Location target)
	{
		// Removes only the first transition with this source and target. Parallel duplicates
		// remain.
		for (int i = 0; i < transitions.size(); i++)
		{
			if (source.getId() == transitions.get(i).getSource() && target.getId() == transitions.get(i).getTarget())
			{
				transitions.remove(i);
				break;
			}
		}
	}

	/**
	 * Return a list of all transitions with a given target and source.
	 * 
	 * @param sourceID
	 * @param targetID
	 * @return the transitions with the given source and target
	 */
	public List<Transition> getTransitions(int sourceID, int targetID)
	{
		// Always returns a new list, which is empty when nothing matches.
		ArrayList<Transition> trans = new ArrayList<Transition>();
		for (Transition transition : transitions)
		{
			if (transition.getSource() == sourceID && transition.getTarget() == targetID)
			{
				trans.add(transition);
			}
		}
		return trans;
	}

	/**
	 * Return a list of all incoming transition to a given location.
	 * 
	 * @param target
	 * @return the transitions with the given target
	 */
	public List<Transition> getIncommingTransitions(Location target)
	{
		List<Transition> result = new LinkedList<Transition>();
		for (Transition t : getTransitions())
		{
			if (t.getTarget() == target.getId())
			{
				result.add(t);
			}
		}
		return result;
	}

	/**
	 * Return a list of all outgoing transition from a given location.
	 * 
	 * @param source
	 * @return the transitions with the given source
	 */
	public List<Transition> getOutgoingTransitions(Location source)
	{
		List<Transition> result = new LinkedList<Transition>();
		for (Transition t : getTransitions())
		{
			if (t.getSource() == source.getId())
			{
				result.add(t);
			}
		}
		return result;
	}

	/**
	 * Return the sucessor locations of a given head.
	 * 
	 * @param head
	 *            The location to find successors of.
	 */
	public List<Location> getSuccs(Location head)
	{
		// Adds one entry per matching transition, so two parallel transitions list the same target
		// twice. Cost is transitions times locations.
		List<Location> result = new LinkedList<Location>();
		for (Transition t : getTransitions())
		{
			for (Location l : getLocations())
			{
				if (l.getId() == t.getTarget() && head.getId() == t.getSource())
					result.add(l);
			}
		}

		return result;
	}

	/**
	 * Return the predeccessors of a given child
	 * 
	 * @param child
	 *            The location to find predeccessors of.
	 */
	public List<Location> getPreds(Location child)
	{
		List<Location> result = new LinkedList<Location>();
		for (Transition t : getTransitions())
		{
			for (Location l : getLocations())
			{
				if (l.getId() == t.getSource() && child.getId() == t.getTarget())
					result.add(l);
			}
		}
		return result;
	}

	/**
	 * Determine whether the location branches.
	 * 
	 * @return True if branches, false otherwise.
	 */
	public boolean isBranching(Location l)
	{
		// Exactly two successors count as branching. One, three or more do not, and two parallel
		// transitions to one target do.
		if (getSuccs(l).size() == 2)
			return true;
		return false;
	}

	/**
	 * Determine whether a location is a merging location (i.e. branches back
	 * together).
	 * 
	 * @param l
	 *            The location to find out if merges.
	 * @return True if merges, false otherwise.
	 */
	public boolean isMerging(Location l)
	{
		// Exactly two predecessor entries count as merging, counted the same way as in getSuccs.
		if (getPreds(l).size() == 2)
			return true;
		return false;
	}

	/**
	 * Return the left branch of a non-merging branch.
	 * 
	 * @param l
	 *            The locaiton to get left branch of.
	 * @return The left branch location.
	 */
	public Location getLeftBranch(Location l)
	{
		// Left and right follow the order of the transitions list. With no successors this throws
		// IndexOutOfBoundsException.
		return getSuccs(l).get(0);
	}

	/**
	 * Return the right branch of a non-merging branch.
	 * 
	 * @param l
	 *            The locaiton to get the right branch of.
	 * @return The right branch location.
	 */
	public Location getRightBranch(Location l)
	{
		// Throws IndexOutOfBoundsException when the location has fewer than two successors.
		return getSuccs(l).get(1);
	}

	/**
	 * Generate Xml from the template.
	 * 
	 * @return XML element.
	 */
	public Element generateXMLElement()
	{
		// Generate template element
		Element result = new Element("template");

		// Add name element
		result.addContent(name.generateXMLElement());

		// Add parameter element
		if (parameter != null)
		{
			result.addContent(parameter.generateXMLElement());
		}

		// Add declaration element
		Element declarationElement = new Element("declaration");
		// Children are added in UPPAAL's template order: name, parameter, declaration, locations,
		// init, transitions. All declarations go in as one text block.
		declarationElement.addContent(declaration.toString());
		result.addContent(declarationElement);

		// Add all location elements
		for (Location location : locations)
		{
			result.addContent(location.generateXMLElement());
		}

		// Add init element
		if (init != null)
		{
			Element initElement = new Element("init");
			// The reference is "id" followed by the location id, so id 5 gives ref "id5".
			initElement.setAttribute("ref", "id" + init.getId());
			result.addContent(initElement);
		}

		// Add all transition elements
		for (Transition transition : transitions)
		{
			result.addContent(transition.generateXMLElement());
		}

		return result;
	}

	/**
	 * Compare Based on Name of Template
	 */
	@Override
	public int compareTo(UppaalTemplate other)
	{
		// Orders by the name string alone. Templates with equal names compare as 0.
		return getName().getName().compareTo(other.getName().getName());
	}

	/**
	 * @return the methodInformation
	 */
	public MethodInformation getMethodInformation()
	{
		return methodInformation;
	}

	/**
	 * @return the methodSizeInWords
	 */
	public int getMethodSizeInWords()
	{
		return methodSizeInWords;
	}
}
