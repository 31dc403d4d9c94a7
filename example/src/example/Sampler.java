package example;

import javax.scj.PeriodicParameters;
import javax.scj.PeriodicThread;
import javax.scj.RealtimeSystem;

/**
 * Periodic task: filters ten samples and fires the alarm (event 1) when the result is high.
 */
public class Sampler extends PeriodicThread {
	private final Filter[] filters = { new Average(), new Peak() };
	private int mode;

	public Sampler(PeriodicParameters parameters) {
		super(parameters);
	}

	public void run() {
		if (mode > 1) {
			mode = 0;
		}
		int result;
		switch (mode) {
		case 0:
			result = 1;
			break;
		case 1:
			result = 2;
			break;
		default:
			result = 0;
		}
		Filter filter = filters[mode];
		for (int sample = 0; sample < 10; sample++) { // @loopbound 10
			result = filter.apply(result, sample);
		}
		mode++;
		if (result > 20) {
			RealtimeSystem.fire(1);
		}
	}
}
