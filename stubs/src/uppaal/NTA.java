// Stands in for the UPPAAL model library's NTA: a network of timed automata, read from and
// written to UPPAAL XML.
package uppaal;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * A model: global declarations, automata and the system declaration.
 */
public class NTA
{
	private Declaration declarations = new Declaration();
	private List<Automaton> automata = new ArrayList<Automaton>();
	private SystemDeclaration systemDeclaration = new SystemDeclaration();

	public NTA()
	{
	}

	/**
	 * Reads an UPPAAL XML model; the DTD is not fetched.
	 * 
	 * @throws IllegalArgumentException
	 *             if the file cannot be read
	 */
	public NTA(String fileName)
	{
		SAXBuilder builder = new SAXBuilder();
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		Element nta;
		try
		{
			nta = builder.build(fileName).getRootElement();
		} catch (JDOMException | IOException e)
		{
			throw new IllegalArgumentException("Cannot read " + fileName, e);
		}
		declarations.getStrings().addAll(lines(nta.getChildText("declaration")));
		for (Object o : nta.getChildren("template"))
		{
			automata.add(readAutomaton((Element) o));
		}
		systemDeclaration.getDeclarations().addAll(lines(nta.getChildText("system")));
	}

	public Declaration getDeclarations()
	{
		return declarations;
	}

	public List<Automaton> getAutomata()
	{
		return automata;
	}

	public void addAutomaton(Automaton automaton)
	{
		automata.add(automaton);
	}

	public void addAutomata(List<Automaton> automata)
	{
		this.automata.addAll(automata);
	}

	/**
	 * Removes every automaton of that name.
	 */
	public void removeAutomaton(String name)
	{
		automata.removeIf(a -> a.getName().getName().equals(name));
	}

	public SystemDeclaration getSystemDeclaration()
	{
		return systemDeclaration;
	}

	/**
	 * Writes the model as UPPAAL XML, placing each automaton's locations on a grid.
	 * 
	 * @throws IllegalArgumentException
	 *             if the file cannot be written
	 */
	public void writePrettyLayoutModelToFile(String fileName)
	{
		Element nta = new Element("nta");
		nta.addContent(new Element("declaration").setText(String.join("\n", declarations.getStrings())));
		Map<Location, String> ids = new HashMap<Location, String>();
		for (Automaton automaton : automata)
		{
			nta.addContent(writeAutomaton(automaton, ids));
		}
		nta.addContent(new Element("system").setText(systemDeclaration.toString()));
		Document doc = new Document(nta, new DocType("nta", "-//Uppaal Team//DTD Flat System 1.1//EN", "http://www.it.uu.se/research/group/darts/uppaal/flat-1_1.dtd"));
		try (Writer out = new FileWriter(fileName))
		{
			new XMLOutputter(Format.getPrettyFormat()).output(doc, out);
		} catch (IOException e)
		{
			throw new IllegalArgumentException("Cannot write " + fileName, e);
		}
	}

	private static List<String> lines(String text)
	{
		return text == null ? new ArrayList<String>() : Arrays.asList(text.split("\r?\n"));
	}

	private static int coordinate(Element e, String attribute)
	{
		String value = e.getAttributeValue(attribute);
		return value == null ? 0 : Integer.parseInt(value);
	}

	private static Name readName(Element e)
	{
		return e == null ? null : new Name(e.getText(), coordinate(e, "x"), coordinate(e, "y"));
	}

	private static List<Label> readLabels(Element parent)
	{
		List<Label> labels = new ArrayList<Label>();
		for (Object o : parent.getChildren("label"))
		{
			Element e = (Element) o;
			String kind = e.getAttributeValue("kind");
			int x = coordinate(e, "x");
			int y = coordinate(e, "y");
			labels.add(kind.equals("synchronisation") ? new Synchronization(e.getText(), x, y) : new Label(kind, e.getText(), x, y));
		}
		return labels;
	}

	private static Automaton readAutomaton(Element template)
	{
		Automaton automaton = new Automaton(readName(template.getChild("name")), template.getChildText("parameter"));
		automaton.getDeclaration().getStrings().addAll(lines(template.getChildText("declaration")));
		Map<String, Location> byId = new HashMap<String, Location>();
		for (Object o : template.getChildren("location"))
		{
			Element e = (Element) o;
			Location location = new Location(readName(e.getChild("name")), coordinate(e, "x"), coordinate(e, "y"), e.getChild("committed") != null, e.getChild("urgent") != null);
			location.getLabels().addAll(readLabels(e));
			byId.put(e.getAttributeValue("id"), location);
			automaton.getLocations().add(location);
		}
		Element init = template.getChild("init");
		if (init != null)
		{
			automaton.setInit(byId.get(init.getAttributeValue("ref")));
		}
		for (Object o : template.getChildren("transition"))
		{
			Element e = (Element) o;
			Transition transition = new Transition(byId.get(e.getChild("source").getAttributeValue("ref")), byId.get(e.getChild("target").getAttributeValue("ref")));
			transition.getLabels().addAll(readLabels(e));
			for (Object n : e.getChildren("nail"))
			{
				transition.getNails().add(new int[] { coordinate((Element) n, "x"), coordinate((Element) n, "y") });
			}
			automaton.getTransitions().add(transition);
		}
		return automaton;
	}

	private static Element positioned(String tag, int x, int y)
	{
		return new Element(tag).setAttribute("x", "" + x).setAttribute("y", "" + y);
	}

	private static Element writeName(String tag, Name name)
	{
		return positioned(tag, name.getX(), name.getY()).setText(name.getName());
	}

	private static Element writeLabel(Label label)
	{
		return writeName("label", label).setAttribute("kind", label.getKind());
	}

	/**
	 * Writes a template; its locations get ids unique in the whole model, kept in ids.
	 */
	private static Element writeAutomaton(Automaton automaton, Map<Location, String> ids)
	{
		Element template = new Element("template");
		template.addContent(writeName("name", automaton.getName()));
		if (automaton.getParameter() != null)
		{
			template.addContent(new Element("parameter").setText(automaton.getParameter()));
		}
		template.addContent(new Element("declaration").setText(String.join("\n", automaton.getDeclaration().getStrings())));
		int columns = (int) Math.ceil(Math.sqrt(automaton.getLocations().size()));
		int k = 0;
		for (Location location : automaton.getLocations())
		{
			int i = ids.size();
			ids.put(location, "id" + i);
			location.moveTo(k % columns * 200, k / columns * 150);
			k++;
			Element e = new Element("location").setAttribute("id", "id" + i).setAttribute("x", "" + location.getX()).setAttribute("y", "" + location.getY());
			if (location.getName() != null)
			{
				e.addContent(writeName("name", location.getName()));
			}
			for (Label label : location.getLabels())
			{
				e.addContent(writeLabel(label));
			}
			if (location.isUrgent())
			{
				e.addContent(new Element("urgent"));
			}
			if (location.isCommitted())
			{
				e.addContent(new Element("committed"));
			}
			template.addContent(e);
		}
		if (automaton.getInit() != null)
		{
			template.addContent(new Element("init").setAttribute("ref", ids.get(automaton.getInit())));
		}
		for (Transition transition : automaton.getTransitions())
		{
			Element e = new Element("transition");
			e.addContent(new Element("source").setAttribute("ref", ids.get(transition.getSource())));
			e.addContent(new Element("target").setAttribute("ref", ids.get(transition.getTarget())));
			for (Label label : transition.getLabels())
			{
				e.addContent(writeLabel(label));
			}
			for (int[] nail : transition.getNails())
			{
				e.addContent(positioned("nail", nail[0], nail[1]));
			}
			template.addContent(e);
		}
		return template;
	}
}
