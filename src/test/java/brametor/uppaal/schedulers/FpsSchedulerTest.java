/*
 * Checks the templates FpsScheduler writes: the scheduler, the periodic controller and the
 * sporadic controller. shape turns each template into XML, asserts that its init and every
 * transition end name one of its locations, and returns the location and transition counts.
 * Another test checks that the utilization monitor lines appear only while
 * Options.UTILIZATION_MONITOR is set.
 */
package brametor.uppaal.schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;
import org.junit.Test;

import brametor.Options;
import brametor.uppaal.UppaalTemplate;

public class FpsSchedulerTest {
	/**
	 * Checks that the template is complete: its init and every transition's ends are its own
	 * locations.
	 * 
	 * @return "locations/transitions"
	 */
	private static String shape(UppaalTemplate template) {
		// The check uses the written XML, so it sees exactly what UPPAAL would read.
		Element xml = template.generateXMLElement();
		Set<String> ids = new HashSet<String>();
		// Ids go into a set, so two locations with the same id would lower the count.
		for (Object location : xml.getChildren("location")) {
			ids.add(((Element) location).getAttributeValue("id"));
		}
		assertTrue(ids.contains(xml.getChild("init").getAttributeValue("ref")));
		for (Object transition : xml.getChildren("transition")) {
			assertTrue(ids.contains(((Element) transition).getChild("source").getAttributeValue("ref")));
			assertTrue(ids.contains(((Element) transition).getChild("target").getAttributeValue("ref")));
		}
		// E.g. "4/6" means 4 distinct location ids and 6 transitions.
		return ids.size() + "/" + xml.getChildren("transition").size();
	}

	@Test
	public void writesCompleteSchedulerAndControllerTemplates() {
		FpsScheduler scheduler = new FpsScheduler();
		assertEquals("4/6", shape(scheduler.getScheduler()));
		assertEquals("7/9", shape(scheduler.getPeriodicController()));
		assertEquals("6/7", shape(scheduler.getSporadicController()));
		// The periodic controller takes its id, period, deadline and offset as parameters, the
		// values passed in the system declaration.
		assertEquals("const PeriodicID pID, const int period, const int deadline, const int offset",
				scheduler.getPeriodicController().generateXMLElement().getChildText("parameter"));
		// The helper that puts a task into the scheduler by priority is part of the global
		// declarations.
		assertTrue(scheduler.getDeclarations().toString().contains("void insert_task_in_scheduler(const int pri)"));
	}

	@Test
	public void writesTheUtilizationMonitorsLinesOnlyWhenItIsOn() {
		assertFalse(new FpsScheduler().getScheduler().getDeclaration().toString().contains("idling"));
		// Options is global state, so the flag is reset in finally for the other tests.
		Options.UTILIZATION_MONITOR = true;
		try {
			String declaration = new FpsScheduler().getScheduler().getDeclaration().toString();
			assertTrue(declaration.contains("idling = false;"));
			assertTrue(declaration.contains("idling = true;"));
		} finally {
			Options.UTILIZATION_MONITOR = false;
		}
	}
}
