package example;

import javax.scj.PeriodicParameters;
import javax.scj.RealtimeSystem;
import javax.scj.RelativeTimeMicro;
import javax.scj.RelativeTimeMilli;
import javax.scj.RelativeTimeNano;
import javax.scj.SporadicParameters;

/**
 * Example SCJ program: a periodic sampler that fires a sporadic alarm.
 */
public class Controller {
	public static void main(String[] args) {
		new Sampler(new PeriodicParameters(new RelativeTimeMilli(20), new RelativeTimeMicro(15000), new RelativeTimeNano(500)));
		new Alarm(new SporadicParameters(1, 40000));
		RealtimeSystem.start();
	}
}
