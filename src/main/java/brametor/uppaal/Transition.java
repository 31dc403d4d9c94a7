package brametor.uppaal;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

import brametor.uppaal.declarations.Channel;

/**
 * A UPPAAL transition between two locations, given by their ids.
 */
public class Transition {
	private int source;
	private int target;
	private Label guard = new Label(Label.LabelKind.GUARD);
	private Label sync = new Label(Label.LabelKind.SYNCHRONISATION);
	private Label update = new Label(Label.LabelKind.ASSIGNMENT);
	private List<Nail> nails = new ArrayList<Nail>();

	public Transition(int sourceId, int targetId) {
		this.source = sourceId;
		this.target = targetId;
	}

	public int getSource() {
		return source;
	}

	public int getTarget() {
		return target;
	}

	public String getGuard() {
		return guard.getName();
	}

	public String getUpdate() {
		return update.getName();
	}

	/**
	 * Adds a guard, joined to the present one with &amp;&amp;.
	 */
	public void addGuard(String text) {
		guard.setName(join(guard.getName(), " && ", text));
	}

	/**
	 * Adds an update, joined to the present one with a comma.
	 */
	public void addUpdate(String text) {
		update.setName(join(update.getName(), ", ", text));
	}

	private static String join(String first, String separator, String second) {
		if (first.isEmpty())
			return second;
		if (second.isEmpty())
			return first;
		return first + separator + second;
	}

	public void setGuard(String text, int x, int y) {
		guard = new Label(text, Label.LabelKind.GUARD, x, y);
	}

	public void setUpdate(String text, int x, int y) {
		update = new Label(text, Label.LabelKind.ASSIGNMENT, x, y);
	}

	/**
	 * Synchronises on the channel: name! when send, else name?.
	 */
	public void setSync(Channel channel, boolean send, int x, int y) {
		sync = new Label(channel.getName() + (send ? "!" : "?"), Label.LabelKind.SYNCHRONISATION, x, y);
	}

	public void addNail(Nail nail) {
		nails.add(nail);
	}

	/**
	 * @return the transition element; empty labels are left out
	 */
	public Element generateXMLElement() {
		Element result = new Element("transition");
		result.addContent(new Element("source").setAttribute("ref", "id" + source));
		result.addContent(new Element("target").setAttribute("ref", "id" + target));
		for (Label label : new Label[] { guard, sync, update }) {
			if (!label.getName().isEmpty())
				result.addContent(label.generateXMLElement());
		}
		for (Nail nail : nails) {
			result.addContent(new Element("nail").setAttribute("x", Integer.toString(nail.getPosX())).setAttribute("y",
					Integer.toString(nail.getPosY())));
		}
		return result;
	}
}
