/*
 * Builds a small UPPAAL template by hand and compares the XML it writes, through JDOM's
 * XMLOutputter, with the exact expected text. This covers the location kinds, the invariant, the
 * joined guards and updates, the sync label with its position, a nail, and the backtrack location
 * with its transitions. Location ids come from a counter shared by all locations, so the expected
 * text gets the real ids put in before comparing.
 */
package brametor.uppaal;

import static org.junit.Assert.assertEquals;

import org.jdom.output.XMLOutputter;
import org.junit.Test;

import brametor.uppaal.declarations.Channel;

public class UppaalTemplateTest {
	@Test
	public void writesTheTemplateXmlThatUppaalReads() {
		UppaalTemplate template = new UppaalTemplate("T");
		// A committed location at (0, 10); its written name is the given name followed by its id.
		Location a = new Location("a", Location.LocationType.COMMITED, 0, 10);
		a.setInvariant("x <= 3");
		Location b = new Location("b", Location.LocationType.URGENT, 100, 10);
		// b's WCET becomes the clock value in the guard of its backtrack transition.
		b.setWCET(2);
		template.addLocation(a);
		template.addLocation(b);
		template.setInit(a);
		Transition t = new Transition(a.getId(), b.getId());
		t.addGuard("x == 3");
		t.addGuard("y > 0");
		// The true flag writes the channel as a sender, "c!", at label position (10, 20).
		t.setSync(new Channel("c", "", false), true, 10, 20);
		t.addUpdate("x = 0");
		t.addUpdate("y++");
		t.addNail(new Nail(50, 40));
		template.addTransition(t);
		// Adds a committed backtrack location at (0, 0) and two transitions: a self-loop on it,
		// and one from b guarded by "executionTime == 2 && y > 5" that resets the clock.
		template.addBacktrack(b, "y > 5");
		// The backtrack location is the third one added, after a and b.
		Location backtrack = template.getLocations().get(2);

		String xml = new XMLOutputter().outputString(template.generateXMLElement());
		// Guards are joined with " && " and updates with ", "; empty comment and invariant labels
		// are still written; '<', '>' and '&' appear escaped.
		String expected = "<template><name x=\"0\" y=\"0\">T</name><declaration></declaration>"
				+ "<location id=\"ida\" x=\"0\" y=\"10\"><name x=\"0\" y=\"10\">aa</name><label x=\"0\" y=\"10\" kind=\"comments\"></label>"
				+ "<label x=\"0\" y=\"10\" kind=\"invariant\">x &lt;= 3</label><committed /></location>"
				+ "<location id=\"idb\" x=\"100\" y=\"10\"><name x=\"100\" y=\"10\">bb</name><label x=\"100\" y=\"10\" kind=\"comments\"></label>"
				+ "<label x=\"100\" y=\"10\" kind=\"invariant\"></label><urgent /></location>"
				+ "<location id=\"idk\" x=\"0\" y=\"0\"><name x=\"0\" y=\"0\">backtrackk</name><label x=\"0\" y=\"0\" kind=\"comments\"></label>"
				+ "<label x=\"0\" y=\"0\" kind=\"invariant\"></label><committed /></location><init ref=\"ida\" />"
				+ "<transition><source ref=\"ida\" /><target ref=\"idb\" /><label x=\"0\" y=\"0\" kind=\"guard\">x == 3 &amp;&amp; y &gt; 0</label>"
				+ "<label x=\"10\" y=\"20\" kind=\"synchronisation\">c!</label><label x=\"0\" y=\"0\" kind=\"assignment\">x = 0, y++</label>"
				+ "<nail x=\"50\" y=\"40\" /></transition>"
				+ "<transition><source ref=\"idk\" /><target ref=\"idk\" /></transition>"
				+ "<transition><source ref=\"idb\" /><target ref=\"idk\" /><label x=\"0\" y=\"0\" kind=\"guard\">executionTime == 2 &amp;&amp; y &gt; 5</label>"
				+ "<label x=\"0\" y=\"0\" kind=\"assignment\">executionTime = 0</label></transition></template>";
		// Location ids come from a shared counter.
		expected = expected.replace("ida\"", "id" + a.getId() + "\"").replace("idb\"", "id" + b.getId() + "\"")
				.replace("idk\"", "id" + backtrack.getId() + "\"").replace(">aa<", ">a" + a.getId() + "<")
				.replace(">bb<", ">b" + b.getId() + "<").replace(">backtrackk<", ">backtrack" + backtrack.getId() + "<");
		// The ids are put into the expected text first, so the comparison checks structure and
		// order only.
		assertEquals(expected, xml);
	}
}
