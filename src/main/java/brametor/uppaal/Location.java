package brametor.uppaal;

import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

/**
 * A UPPAAL location. Its id comes from a static counter and is used both in the XML id and as a
 * suffix on the name.
 */
public class Location {
	
	
	
	public Location(String name) {
		this(name, LocationType.NORMAL, 0, 0);
	}

	public enum LocationType {NORMAL, URGENT, COMMITED}
	
	public void addCodeLine(String line){
		// Duplicate lines are ignored, and lines keep their first-insertion order.
		if (!codeLines.contains(line)) codeLines.add(line);
	}
	
	/**
	 * The unique (to this class) id of this location.
	 */
	private int id;

	/**
	 * The x-coordinate of this location.
	 */
	private int posX;

	/**
	 * The y-coordinate of this location.
	 */
	private int posY;

	/**
	 * The name of this location.
	 */
	private Name name;

	/**
	 * The comment header of this location.
	 */
	private Label comment;

	/**
	 * The invariant label of this location.
	 */
	private Label invariant;

	private LocationType type;
	
	/**
	 * Constructs a Location.
	 * 
	 * @param name
	 *            the base name of this Location; the id is appended to it.
	 * @param type
	 *            the type of this Location.
	 * @param x
	 *            the x position of this Location.
	 * @param y
	 *            the y position of this Location.
	 */
	public Location(String name, LocationType type, int x, int y) {
		id = generateId();
		// Example: name "loop" with id 3 gives "loop3".
		this.name = new Name("" + name + id , x, y);
		this.type = type;
		posX = x;
		posY = y;
		// Comment and invariant start empty, at the location's own position.
		comment = new Label("", Label.LabelKind.COMMENTS, x, y);
		invariant = new Label("", Label.LabelKind.INVARIANT, x, y);
	}

	/**
	 * Returns the unique id.
	 * 
	 * @return the unique id of this Location.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Returns the x-coordinate of this location.
	 * 
	 * @return the x position of this Element.
	 */
	public int getPosX() {
		return this.posX;
	}

	/**
	 * Sets the x-coordinate of this location.
	 * 
	 * @param posX
	 *            the new x position of this Location.
	 */
	public void setPosX(int posX) {
		// Shifts the name and invariant by the same amount, so their offsets stay fixed. Example:
		// moving from 100 to 130 moves a name at 110 to 140. The comment label is not moved.
		int diff = posX - this.posX;
		this.name.setPosX(this.name.getPosX() + diff);
		this.invariant.setPosX(this.invariant.getPosX() + diff);
		this.posX = posX;
	}

	/**
	 * Returns the y-coordinate of this Element.
	 * 
	 * @return the y position of this Location.
	 */
	public int getPosY() {
		return this.posY;
	}

	/**
	 * Sets the y-coordinate of this location.
	 * 
	 * @param posY
	 *            the new y position of this Location.
	 */
	public void setPosY(int posY) {
		int diff = posY - this.posY;
		this.name.setPosY(this.name.getPosY() + diff);
		this.invariant.setPosY(this.invariant.getPosY() + diff);
		this.posY = posY;
	}

	/**
	 * Returns the name label of this Location.
	 * 
	 * @return the name of this Location.
	 */
	public Name getName() {
		return this.name;
	}

	/**
	 * Sets the name label of this Location.
	 * 
	 * @param name
	 *            the new name of this Location.
	 */
	public void setName(Name name) {
		// The given Name replaces the old one as is, so the id suffix is not added.
		this.name = name;
	}

	/**
	 * Returns the type of this Location.
	 * 
	 * @return the type of this Location.
	 */
	public LocationType getType() {
		return this.type;
	}

	/**
	 * Sets the type of this Location.
	 * 
	 * @param type
	 *            the new type of this Location.
	 */
	public void setType(LocationType type) {
		this.type = type;
	}

	/**
	 * Returns the comment label of this Location.
	 * 
	 * @return the comment label of this Location.
	 */
	public Label getComment() {
		// Builds a new label on every call: the stored comment, then each code line on its own
		// line. Changes to the returned label do not reach this location.
		StringBuilder sb = new StringBuilder(this.comment.getName());
	    for(String codeString : codeLines){
	    	sb.append("\n" + codeString);
	    }
	    return new Label(sb.toString(), Label.LabelKind.COMMENTS, comment.getPosX(),comment.getPosY());
    }

	/**
	 * Sets the comment label of this Location.
	 * 
	 * @param comment
	 *            the new comment label of this Location.
	 */
	public void setComment(String comment) {
		this.comment.setName(comment);

	}

	/**
	 * Returns the invariant label of this Location.
	 * 
	 * @return the invariant label of this Location.
	 */
	public Label getInvariant() {
		return this.invariant;
	}

	/**
	 * Sets the invariant label of this Location.
	 * 
	 * @param invariant
	 *            the new invariant label of this Location.
	 */
	public void setInvariant(String invariant) {
		this.invariant.setName(invariant);
	}

	/**
	 * Sets the position directly rather than shifting it with the location.
	 */
	public void setInvariant(String invariant, int x, int y) {
		this.invariant.setName(invariant);
		this.invariant.setPosX(x);
		this.invariant.setPosY(y);
	}

	public void setInvarinatPosition(int x, int y) {
		this.invariant.setPosX(x);
		this.invariant.setPosY(y);
	}

	/**
	 * Returns the generated XML component representing this element.
	 * 
	 * @return the generated XML component representing this element.
	 */
	Element generateXMLElement() {
		Element result;

		result = new Element("location");
		// Example: id 7 gives the XML id "id7".
		result.setAttribute("id", "id" + this.id);
		result.setAttribute("x", Integer.toString(this.posX));
		result.setAttribute("y", Integer.toString(this.posY));
		result.addContent(this.getName().generateXMLElement());
		result.addContent(this.getComment().generateXMLElement());
		result.addContent(this.getInvariant().generateXMLElement());
		// A NORMAL location adds no child element.
		if (this.type == LocationType.COMMITED) {
			result.addContent(new Element("committed"));
		} else if (this.type == LocationType.URGENT) {
			result.addContent(new Element("urgent"));
		}
		return result;
	}
	
	@Override
	public String toString()
	{
		return name.toString();
	}


	public void setWCET(int wcet)
	{
		this.wcet = wcet;
	}
	
	public int getWCET()
	{
		return this.wcet;
	}
	
	
	/**
	 * a counter for locations, to assign a unique id to each.
	 */
	private static int idCount = 0;

	List<String> codeLines = new LinkedList<String>();
	
	private int wcet;
	
	/**
	 * Generates a new id for a Location from the shared counter.
	 * 
	 * @return a unique id for the new Location.
	 */
	private static int generateId() {
		// Post-increment, so ids start at 0 and rise across all locations.
		return idCount++;
	}
}
