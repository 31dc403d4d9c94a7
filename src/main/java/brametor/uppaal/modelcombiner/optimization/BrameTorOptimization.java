package brametor.uppaal.modelcombiner.optimization;

import uppaal.NTA;

/**
 * An optimization of a model, done in place.
 */
public interface BrameTorOptimization
{
	public void conductOptimization(NTA ntaSystem);
}
