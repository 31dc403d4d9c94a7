package brametor.tir.sets;

import java.util.SortedSet;
import java.util.TreeSet;

import brametor.uppaal.UppaalTemplate;

/**
 * The method templates of the model being built.
 */
public class TemplateSet {
	/**
	 * Every method template joins this set when it is made, ordered by UppaalTemplate.compareTo.
	 */
	public static final SortedSet<UppaalTemplate> globalSet = new TreeSet<UppaalTemplate>();
}
