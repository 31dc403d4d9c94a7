/*
 * Fixed-priority variant: builds a scheduler automaton that runs for scheduler_wcet time units,
 * then hands the processor to the highest-priority schedulable thread or idles, and stops deciding
 * once globalClock reaches exerciseBound. It feeds the shared thread templates with
 * insert_task_in_scheduler and task_done_scheduler, defined in the global declarations, which wake
 * the scheduler by marking running[schedulerID]. The running array, the schedulable flags and
 * selectedThreadPriority are the state that the scheduler, these functions and the thread automata
 * share.
 */
package brametor.uppaal.schedulers;

import brametor.Options;
import brametor.uppaal.Location;
import brametor.uppaal.Nail;
import brametor.uppaal.Transition;
import brametor.uppaal.declarations.Channel;
import brametor.uppaal.declarations.Declarations;

/**
 * This class represents a Fixed Priority Scheduler (FPS) Uppaal model
 * generator.
 */
public class FpsScheduler extends AbstractSchedulerUppaalModel {

	/**
	 * Returns the generated scheduler
	 */
	@Override
	public SchedulerTemplate getScheduler() {
		SchedulerTemplate scheduler = new SchedulerTemplate("FPS_scheduler");

		// The initial location is committed, so the GO sync into Running happens before any time
		// passes.
		final Location initial = super.createLoc("", Location.LocationType.COMMITED, 296, -48);
		scheduler.addLocation(initial);
		scheduler.setInit(initial);
		final Location runningLoc = super.createLoc("Running", Location.LocationType.NORMAL, 296, -160);
		// executionTime advances at rate running[schedulerID], so it only counts while the
		// scheduler itself is marked running, and it is capped at scheduler_wcet.
		runningLoc.setInvariant("executionTime <= scheduler_wcet &&\n" +
								"executionTime' == running[schedulerID]",
								runningLoc.getPosX(), runningLoc.getPosY()-35);
		scheduler.addLocation(runningLoc);
		final Transition initRunTrans = new Transition(initial.getId(), runningLoc.getId());
		int syncXPos = (runningLoc.getPosX() + initial.getPosX())/2;
		int syncYPos = (runningLoc.getPosY() + initial.getPosY())/2;
		initRunTrans.setSync(new Channel("GO", "not_go??", true), true, syncXPos, syncYPos-15);
		initRunTrans.setUpdate("executionTime = 0",syncXPos, syncYPos);
		scheduler.addTransition(initRunTrans);

		/*
		 * Things regarding the exercise bound
		 */

		final Location exerciseboundLoc = super.createLoc("finishedHyperPeriod", Location.LocationType.COMMITED, 32, -48);
		scheduler.addLocation(exerciseboundLoc);
		final Transition exerciseLockTrans = new Transition(exerciseboundLoc.getId(), exerciseboundLoc.getId());
		exerciseLockTrans.addNail(new Nail(2, -78));
		exerciseLockTrans.addNail(new Nail(62, -78));
		scheduler.addTransition(exerciseLockTrans);
		final Transition exerciseBoundTrans = new Transition(runningLoc.getId(), exerciseboundLoc.getId());
		int exerXPos = (runningLoc.getPosX() + exerciseboundLoc.getPosX())/2;
		int exerYPos = (runningLoc.getPosY() + exerciseboundLoc.getPosY())/2;
		// Complements globalClock < exerciseBound on the decision edge below, so the scheduler
		// either stops here or goes on to decide, never both.
		exerciseBoundTrans.setGuard("globalClock >= exerciseBound", exerXPos-100, exerYPos);
		scheduler.addTransition(exerciseBoundTrans);

		/*
		 * Things regarding the schedulable decision
		 */

		final Location scheduleLoc = super.createLoc("schedule", Location.LocationType.COMMITED, 296, -280);
		scheduler.addLocation(scheduleLoc);
		final Transition runningScheduleTrans = new Transition(runningLoc.getId(), scheduleLoc.getId());
		int runningXPos = (runningLoc.getPosX() + scheduleLoc.getPosX())/2;
		int runningYPos = (runningLoc.getPosY() + scheduleLoc.getPosY())/2;
		// A decision is taken only after the scheduler has used its full execution budget, which
		// is 1 with the declarations below.
		runningScheduleTrans.setGuard("executionTime == scheduler_wcet &&\n" +
									  "globalClock < exerciseBound",
									  runningXPos-100, runningYPos);
		scheduler.addTransition(runningScheduleTrans);
		final Transition notSchedulableTrans = new Transition(scheduleLoc.getId(), runningLoc.getId());
		notSchedulableTrans.addNail(new Nail(32,-280));
		notSchedulableTrans.addNail(new Nail(32,-160));
		// The label sits left of the edge: x = (296 + 32)/2 - 110 = 54, y = -280 - 30 = -310, with
		// the guard 15 above the update.
		int notSchedX = (((scheduleLoc.getPosX()+32)/2)-110);
		int notSchedY = scheduleLoc.getPosY()-30;
		// This guard and the one on the other branch are exact negations, so from the committed
		// schedule location exactly one branch is enabled.
		notSchedulableTrans.setGuard("!exists(i:ThreadID)schedulable[i]", notSchedX, notSchedY - 15);
		notSchedulableTrans.setUpdate("idle(),\nexecutionTime = 0", notSchedX, notSchedY);
		scheduler.addTransition(notSchedulableTrans);
		final Transition schedulableTrans = new Transition(scheduleLoc.getId(), runningLoc.getId());
		schedulableTrans.addNail(new Nail(568,-280));
		schedulableTrans.addNail(new Nail(568,-160));
		int schedX = (((scheduleLoc.getPosX()+568)/2)-60);
		int schedY = scheduleLoc.getPosY()-30;
		schedulableTrans.setGuard("exists(i:ThreadID)schedulable[i]",schedX,schedY-15);
		schedulableTrans.setUpdate("select_thread(),\nexecutionTime = 0",schedX,schedY);
		scheduler.addTransition(schedulableTrans);

		scheduler.setDeclaration(getFPSSchedulerDeclarations());
		return scheduler;
	}

	/**
	 * Returns the declarations for the FPS scheduler
	 */
	private Declarations getFPSSchedulerDeclarations() {
		// These declarations are local to the scheduler template; select_thread scans ThreadID and
		// keeps only strictly higher priorities, so among equal priorities the first index found
		// wins, then clears running[0..totalThreads] and marks only the chosen thread. It is
		// called only when some thread is schedulable, which the guard ensures, so selectedThread
		// is never left at -1 when used. idle clears running and resets selectedThreadPriority to
		// -1, and both functions set the idling flag only when Options.UTILIZATION_MONITOR is on.
		Declarations decl = new Declarations();
		StringBuilder sb = new StringBuilder();
		sb.append( "/*\n" +
				"* The scheduler_wcet constant needs to be set according to the specific scheduler used\n" +
				"*/\n" +
				"const int scheduler_wcet = 1;\n" +
				"int selectedThread;\n" +
				"clock executionTime;\n\n" +
				"void select_thread(){\n" +
					"\t\tint i;\n" +
					"\t\tselectedThread = -1;\n" +
					"\t\tselectedThreadPriority = -1;\n" +
					"\t\tfor(i:ThreadID){\n" +
						"\t\t\tif(schedulable[i] && threadPriority[i] > selectedThreadPriority){\n" +
							"\t\t\t\tselectedThread = i;\n" +
							"\t\t\t\tselectedThreadPriority = threadPriority[i];\n" +
						"\t\t\t}\n" +
					"\t\t}\n\n" +
					"\t\tfor (i = 0; i <= totalThreads; i++){\n" +
					"\t\t\trunning[i] = 0;\n" +
					"\t\t}\n" +
					"\t\trunning[selectedThread] = 1;\n" +
					(Options.UTILIZATION_MONITOR ? "\t\tidling = false;\n" : "") +
				"}\n\n" +
				"void idle(){\n" +
					"\t\tint i;\n" +
					"\t\tfor (i = 0; i <= totalThreads; i++){\n" +
					"\t\t\trunning[i] = 0;\n" +
					"\t\t}\n" +
					"\t\tselectedThreadPriority = -1;\n" +
					(Options.UTILIZATION_MONITOR ? "\t\tidling = true;\n" : "") +
				"}\n");
		decl.addString(sb.toString());

		return decl;

	}

	/**
	 * Returns a periodic controller generated specifically for the FPS scheduler.
	 */
	@Override
	public PeriodicControllerTemplate getPeriodicController() {
		// Passes the thread's own priority, so the insert function can compare it with the
		// priority currently running.
		return super.generatePeriodicControllerTemplate("insert_task_in_scheduler(threadPriority[pID])", "task_done_scheduler()");
	}

	/**
	 * Returns a sporadic controller generated specifically for the FPS scheduler.
	 */
	@Override
	public SporadicControllerTemplate getSporadicController() {
		return super.generateSporadicControllerTemplate("insert_task_in_scheduler(threadPriority[sID])", "task_done_scheduler()");
	}

	/**
	 * Returns the declarations, extended with functions etc.
	 * that are needed for the FPS scheduler.
	 */
	@Override
	public Declarations getDeclarations() {
		Declarations decl = new Declarations();
		StringBuilder sb = new StringBuilder();
		// insert_task_in_scheduler ignores a release whose priority is below
		// selectedThreadPriority; otherwise, when not synchronized, it clears running and sets
		// running[schedulerID], which restarts the scheduler's stopwatch so it decides again.
		// Example: with priority 5 running, a release at 3 returns at once while a release at 5
		// wakes the scheduler; after idle the value is -1, so any non-negative priority wakes it.
		// task_done_scheduler always wakes the scheduler the same way, and in synchronized mode
		// both only set interruptWaiting.
		sb.append("/*\n" +
				 "* This is for the FPS-scheduler\n" +
				 "*/\n" +
				 "int selectedThreadPriority = -1;\n\n" +
				 "void insert_task_in_scheduler(const int pri) {\n" +
					"\tif(pri < selectedThreadPriority) {\n" +
					"\t\treturn;\n" +
					"\t} else if(pri >= selectedThreadPriority) {\n" +
					"\t\tint i;\n" +
					"\t\tif(synchronized){\n" +
					"\t    \t/*\n" +
					"\t        * Currently, interruptwaiting is not used\n" +
					"\t        */\n" +
					"\t\t    interruptWaiting = true;\n" +
					"\t    } else {\n" +
					"\t    \tfor(i = 0; i <= totalThreads; i++){\n" +
					"\t\t    \trunning[i] = 0;\n" +
					"\t       \t}\n" +
					"\t        running[schedulerID] = 1;\n" +
					"\t\t}\n" +
					"\t}\n" +
				"}\n\n" +
				"void task_done_scheduler() {\n" +
					"\tint i;\n" +
					"\tif(synchronized){\n" +
					"\t\tinterruptWaiting = true;\n" +
					"\t} else {\n" +
					"\t\tfor(i = 0; i <= totalThreads; i++){\n" +
					"\t\t\trunning[i] = 0;\n" +
					"\t\t}\n" +
					"\t\trunning[schedulerID] = 1;\n" +
					"\t}\n" +
				"}\n" +
				"/*\n" +
				"* End of FPS-scheduler\n" +
				"*/");
		decl.addString(sb.toString());
		return decl;
	}
}
