package brametor.uppaal;

import org.jdom.Element;

/**
 * This class represents a labels used by elements.
 */
class Label extends Name {
	// ---------------------------------------------------------------------------
	// Attributes

	/**
	 * The kind of label.
	 */
	private LabelKind kind;

	// ---------------------------------------------------------------------------
	// String representation

	/**
	 * Returns the textual representation of this label.
	 * 
	 * @return the textual representation of this label.
	 */
	@Override
	public String toString() {
		// The label text is its name, so toString gives exactly what is written to XML.
		return this.getName();
	}

	// ---------------------------------------------------------------------------
	// Constructors

	/**
	 * Constructs a label with a particular kind.
	 * 
	 * @param kind
	 *            the kind of label.
	 */
	Label(LabelKind kind) {
		// Empty text placed at 0,0.
		this("", kind, 0, 0);
	}

	/**
	 * Constructs a label.
	 * 
	 * @param name
	 *            the name of the label.
	 * @param kind
	 *            the kind of label.
	 */
	Label(String name, LabelKind kind) {
		this(name, kind, 0, 0);
	}

	/**
	 * Constructs a label.
	 * 
	 * @param name
	 *            the name of the label.
	 * @param kind
	 *            the kind of label.
	 * @param x
	 *            the x position of the label.
	 * @param y
	 *            the y position of the label.
	 */
	Label(String name, LabelKind kind, int x, int y) {
		super(name, x, y);
		this.kind = kind;
	}

	// ---------------------------------------------------------------------------
	// Generation componenet

	@Override
	Element generateXMLElement() {
		Element result;

		result = super.generateXMLElement();
		result.setName("label");
		// Each kind becomes the "kind" attribute that UPPAAL reads. A new enum constant without a
		// case here gets no kind attribute.
		switch (this.kind) {
		case SELECT:
			result.setAttribute("kind", "select");
			break;
		case GUARD:
			result.setAttribute("kind", "guard");
			break;
		case SYNCHRONISATION:
			result.setAttribute("kind", "synchronisation");
			break;
		case ASSIGNMENT:
			result.setAttribute("kind", "assignment");
			break;
		case INVARIANT:
			result.setAttribute("kind", "invariant");
			break;
		case COMMENTS:
			result.setAttribute("kind", "comments");
			break;
		}
		return result;
	}

	// ---------------------------------------------------------------------------
	// Types

	/**
	 * These represent the various kinds of labels.
	 */
	enum LabelKind {

	/**
	 * Only the case list in generateXMLElement maps these constants to attribute text.
	 */
	SELECT, GUARD, SYNCHRONISATION, ASSIGNMENT, INVARIANT, COMMENTS
	}
	;
}
