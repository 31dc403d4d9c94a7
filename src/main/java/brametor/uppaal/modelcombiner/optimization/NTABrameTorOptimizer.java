/*
 * Runs a fixed list of optimizations over one model, each one changing the same model in place.
 */
package brametor.uppaal.modelcombiner.optimization;

import java.util.List;

import uppaal.NTA;

/**
 * Conducts optimizations on one model, each in turn.
 */
public class NTABrameTorOptimizer
{
	private NTA nta;
	private List<BrameTorOptimization> optimizations;

	public NTABrameTorOptimizer(NTA nta, List<BrameTorOptimization> optimizations)
	{
		this.nta = nta;
		this.optimizations = optimizations;
	}

	public void optimize()
	{
		// Runs in list order, so each optimization sees the model as the earlier ones left it.
		for (BrameTorOptimization optimization : optimizations)
		{
			optimization.conductOptimization(nta);
		}
	}
}
