/*
 * Holds a text and its position for a UPPAAL element, and writes them as a name XML element with x
 * and y attributes; toString gives only the bare text.
 */
package brametor.uppaal;

import org.jdom.Element;

/**
 * A positioned text of a UPPAAL element, written as its name.
 */
public class Name {
	private String name;
	private int posX;
	private int posY;

	/**
	 * Without a position, the text is placed at 0, 0.
	 */
	public Name(String name) {
		this(name, 0, 0);
	}

	public Name(String name, int x, int y) {
		this.name = name;
		this.posX = x;
		this.posY = y;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * @return &lt;name x=".." y=".."&gt;text&lt;/name&gt;
	 */
	Element generateXMLElement() {
		// Positions are written as decimal attribute strings, and the text becomes the element's
		// content.
		Element result = new Element("name");
		result.setAttribute("x", Integer.toString(posX));
		result.setAttribute("y", Integer.toString(posY));
		result.setText(name);
		return result;
	}
}
