package brametor.uppaal;

import org.jdom.Element;

/**
 * The parameter list of a template.
 */
public class Parameter {
	private String text;

	public Parameter(String text) {
		this.text = text;
	}

	Element generateXMLElement() {
		return new Element("parameter").setText(text);
	}
}
