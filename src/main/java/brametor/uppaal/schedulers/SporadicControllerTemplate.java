package brametor.uppaal.schedulers;

import brametor.uppaal.UppaalTemplate;

/**
 * The template that releases a sporadic task when it is fired.
 */
public class SporadicControllerTemplate extends UppaalTemplate {
	public SporadicControllerTemplate(String name) {
		super(name);
	}
}
