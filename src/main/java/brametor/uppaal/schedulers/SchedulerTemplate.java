package brametor.uppaal.schedulers;

import brametor.uppaal.UppaalTemplate;

/**
 * The template of a scheduler.
 */
public class SchedulerTemplate extends UppaalTemplate {
	public SchedulerTemplate(String name) {
		super(name);
	}
}
