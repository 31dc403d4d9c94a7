package brametor.uppaal.schedulers;

import brametor.uppaal.UppaalTemplate;

/**
 * The template that releases a periodic task.
 */
public class PeriodicControllerTemplate extends UppaalTemplate {
	public PeriodicControllerTemplate(String name) {
		super(name);
	}
}
