/*
 * Builds the Uppaal timed-automaton templates for periodic and sporadic threads that every
 * scheduler-specific subclass reuses, while each subclass supplies its own scheduler, controllers
 * and global declarations. Both generators take two snippets of Uppaal code, one appended to the
 * release update and one to the completion update, which is how a subclass plugs its scheduler
 * functions into the thread automata. Each template gets its own clock releasedTime, builds its
 * locations through createLoc, then links them with transitions whose labels are placed from the
 * midpoint of the two end locations. A thread waits for a GO sync, is released by setting
 * schedulable[...] and resetting its clock, syncs on run[...] to start and finish, and either
 * completes within its deadline or enters an overrun location that only loops on itself.
 */
package brametor.uppaal.schedulers;

import brametor.uppaal.Location;
import brametor.uppaal.Nail;
import brametor.uppaal.Name;
import brametor.uppaal.Transition;
import brametor.uppaal.declarations.Channel;
import brametor.uppaal.declarations.Clock;
import brametor.uppaal.declarations.Declarations;

/**
 * This abstract class is the super class of all Uppaal
 * scheduler specific Uppaal model generators.
 */
public abstract class AbstractSchedulerUppaalModel {
	/**
	 * Returns the scheduler for a specific scheduling algorithm, this
	 * is implemented in each different subclass
	 * @return the scheduler template
	 */
	public abstract SchedulerTemplate getScheduler();
	/**
	 * Returns the periodic controller for a specific scheduling algorithm, this
	 * is implemented in each different subclass
	 * @return the periodic controller template
	 */
	public abstract PeriodicControllerTemplate getPeriodicController();
	/**
	 * Returns the sporadic controller for a specific scheduling algorithm, this
	 * is implemented in each different subclass
	 * @return the sporadic controller template
	 */
	public abstract SporadicControllerTemplate getSporadicController();
	/**
	 * Returns the declarations for a specific scheduling algorithm, this
	 * is implemented in each different subclass
	 * @return the declarations
	 */
	public abstract Declarations getDeclarations();

	/**
	 * Returns a new template on every call; the two arguments are inserted verbatim as Uppaal
	 * expressions, so they must be valid in an update list, for example
	 * "insert_task_in_scheduler(threadPriority[pID])" from the FPS subclass.
	 */
	protected PeriodicControllerTemplate generatePeriodicControllerTemplate(String insertFuncSignature, String doneFuncSignature) {
		PeriodicControllerTemplate pt = new PeriodicControllerTemplate("PeriodicThread");
		// These template parameters are the names the guards and invariants below refer to, so
		// renaming one here requires changing those label strings too.
		pt.setParameter("const PeriodicID pID, const int period, const int deadline, const int offset");
		Declarations d = new Declarations();
		// Being declared in the template, releasedTime is local to each thread instance and is
		// reset on every release, so it measures time since the current release.
		d.addClock(new Clock("releasedTime"));
		pt.setDeclaration(d);

		final Location initLoc = createLoc("", Location.LocationType.NORMAL, -160, -176);
		pt.addLocation(initLoc);
		pt.setInit(initLoc);

		final Location checkForOffsetLoc = createLoc("CheckForOffset", Location.LocationType.NORMAL, -16, -176);
		// Together with the guard releasedTime == offset on the outgoing edge, this invariant
		// forces the release to happen exactly when the clock reaches offset.
		checkForOffsetLoc.setInvariant("releasedTime <= offset", checkForOffsetLoc.getPosX(), checkForOffsetLoc.getPosY()-20);
		pt.addLocation(checkForOffsetLoc);

		// Committed, so the release edge leaving it is taken without any time passing once the
		// thread gets here.
		final Location toBeScheduledLoc = createLoc("", Location.LocationType.COMMITED, -160, 0);
		pt.addLocation(toBeScheduledLoc);

		// Also committed, so the run[pID] sync must happen at once after release; time cannot pass
		// while the thread sits here.
		final Location readyToBeScheduledLoc = createLoc("ReadyToBeScheduled", Location.LocationType.COMMITED, 360, 0);
		pt.addLocation(readyToBeScheduledLoc);

		final Location executingThreadLoc = createLoc("ExecutingThread", Location.LocationType.NORMAL, 360, 136);
		// Bounds how long this thread instance can stay in ExecutingThread to its deadline,
		// measured from release.
		executingThreadLoc.setInvariant("releasedTime <= deadline", executingThreadLoc.getPosX(), executingThreadLoc.getPosY()-20);
		pt.addLocation(executingThreadLoc);

		final Location doneLoc = createLoc("DONE", Location.LocationType.NORMAL, 360, 272);
		// Paired with the guard releasedTime == period on the edge back to release, this makes
		// each new release happen exactly one period after the previous one.
		doneLoc. setInvariant("releasedTime <= period",doneLoc.getPosX(), doneLoc.getPosY()-20);
		pt.addLocation(doneLoc);

		// Committed and given only a self-loop below, so once entered the automaton keeps taking
		// that loop and time cannot advance.
		final Location deadlockLoc = createLoc("DeadlockOverrun", Location.LocationType.COMMITED, 56, 136);
		pt.addLocation(deadlockLoc);

		// Transition label position is calculated later depending on Location positions

		// From initLoc to checkForOffsetLoc
		final Transition initCheckTrans = new Transition(initLoc.getId(), checkForOffsetLoc.getId());
		// Worked example: x = (-160 + -16)/2 - 20 = -108 and y = -176, so the guard is drawn at y
		// -206 and the sync at y -191, above the edge.
		int x = (initLoc.getPosX() + checkForOffsetLoc.getPosX())/2-20;
		int y = (initLoc.getPosY() + checkForOffsetLoc.getPosY())/2;
		// The guards offset != 0 here and offset == 0 on the next edge are complementary, so
		// exactly one of the two GO edges out of the initial location can fire.
		initCheckTrans.setGuard("offset != 0", x, y-30);
		initCheckTrans.setSync(new Channel("GO", "x", true), false, x, y-15);
		pt.addTransition(initCheckTrans);

		// From initLoc to toBeScheduledLoc
		final Transition initToBeScheduledTrans = new Transition(initLoc.getId(), toBeScheduledLoc.getId());
		x = (initLoc.getPosX() + toBeScheduledLoc.getPosX())/2-30;
		y = (initLoc.getPosY() + toBeScheduledLoc.getPosY())/2-30;
		initToBeScheduledTrans.setSync(new Channel("GO", "x", true), false, x, y+30);
		initToBeScheduledTrans.setGuard("offset == 0", x, y+15);
		pt.addTransition(initToBeScheduledTrans);

		// From checkForOffsetLoc to toBeScheduledLoc
		final Transition checktoBeScheduledTrans = new Transition(checkForOffsetLoc.getId(), toBeScheduledLoc.getId());
		x = (checkForOffsetLoc.getPosX() + toBeScheduledLoc.getPosX())/2;
		y = (checkForOffsetLoc.getPosY() + toBeScheduledLoc.getPosY())/2;
		checktoBeScheduledTrans.setGuard("releasedTime == offset", x, y);
		pt.addTransition(checktoBeScheduledTrans);

		// From toBeScheduledLoc to readyToBeScheduledLoc
		final Transition toBeScheduledToReadyTrans = new Transition(toBeScheduledLoc.getId(), readyToBeScheduledLoc.getId());
		x = (toBeScheduledLoc.getPosX() + readyToBeScheduledLoc.getPosX())/2-50;
		y = (toBeScheduledLoc.getPosY() + readyToBeScheduledLoc.getPosY())/2+10;
		// The clock is reset before the inserted scheduler call, and schedulable[pID] is set first
		// so the scheduler's choice can already see this thread.
		toBeScheduledToReadyTrans.setUpdate("schedulable[pID] = true,\n"+ "releasedTime = 0,\n"+insertFuncSignature, x, y);
		pt.addTransition(toBeScheduledToReadyTrans);

		// From readyToBeScheduledLoc to executingThreadLoc
		final Transition readyToExecutingTrans = new Transition(readyToBeScheduledLoc.getId(), executingThreadLoc.getId());
		x = (readyToBeScheduledLoc.getPosX() + executingThreadLoc.getPosX())/2+10;
		y = (readyToBeScheduledLoc.getPosY() + executingThreadLoc.getPosY())/2;
		// The same run[pID] channel is used again on the edge out of ExecutingThread, once to
		// start and once to finish execution.
		readyToExecutingTrans.setSync(new Channel("run[pID]", "", false), true, x, y);
		pt.addTransition(readyToExecutingTrans);

		// From executingThreadLoc to deadlockLoc
		final Transition executingToDeadlockTrans = new Transition(executingThreadLoc.getId(), deadlockLoc.getId());
		x = (executingThreadLoc.getPosX() + deadlockLoc.getPosX())/2-60;
		y = (executingThreadLoc.getPosY() + deadlockLoc.getPosY())/2-20;
		executingToDeadlockTrans.setGuard("releasedTime > deadline", x, y);
		pt.addTransition(executingToDeadlockTrans);

		// Loop back from deadlockLoc
		final Transition deadlockLoopTrans = new Transition(deadlockLoc.getId(), deadlockLoc.getId());
		// Both nails sit at y 168, below the overrun location at (56, 136), so the self-loop is
		// drawn as a visible loop under it.
		deadlockLoopTrans.addNail(new Nail(24, 168));
		deadlockLoopTrans.addNail(new Nail(80, 168));
		pt.addTransition(deadlockLoopTrans);

		// From executingThreadLoc to doneLoc
		final Transition executingToDoneTrans = new Transition(executingThreadLoc.getId(), doneLoc.getId());
		x = (executingThreadLoc.getPosX() + doneLoc.getPosX())/2+10;
		y = (executingThreadLoc.getPosY() + doneLoc.getPosY())/2;
		executingToDoneTrans.setGuard("releasedTime <= deadline", x, y-30);
		executingToDoneTrans.setSync(new Channel("run[pID]", "", false), false, x, y-15);
		// schedulable[pID] is cleared before the completion call runs, so whatever that call
		// triggers no longer counts this thread as ready.
		executingToDoneTrans.setUpdate("schedulable[pID] = false,\n" + doneFuncSignature, x, y);
		pt.addTransition(executingToDoneTrans);

		// From doneLoc to toBeScheduledLoc
		final Transition doneToBeScheduledTrans = new Transition(doneLoc.getId(), toBeScheduledLoc.getId());
		// The nail at (-160, 272) routes the edge along the bottom and up the left side to the
		// release location at (-160, 0); the label goes at x = (360 + -160)/2 - 40 = 60, y = 272 -
		// 20 = 252.
		final Nail doneToBeScheduledNail = new Nail(-160, 272);
		doneToBeScheduledTrans.addNail(doneToBeScheduledNail);
		x = (doneLoc.getPosX() + doneToBeScheduledNail.getPosX())/2-40;
		y = (doneLoc.getPosY() + doneToBeScheduledNail.getPosY())/2-20;
		doneToBeScheduledTrans.setGuard("releasedTime == period", x, y);
		pt.addTransition(doneToBeScheduledTrans);

		return pt;
	}

	/**
	 * Same structure as the periodic version but without offset or period: a release is triggered
	 * by a fire[sID] sync and allowed only while fireable[sID] is true, and minIA gives the
	 * spacing enforced between releases.
	 */
	protected SporadicControllerTemplate generateSporadicControllerTemplate(String insertFuncSignature, String doneFuncSignature) {
		SporadicControllerTemplate st = new SporadicControllerTemplate("SporadicThread");
		st.setParameter("const SporadicID sID, const int minIA, const int deadline");
		Declarations d = new Declarations();
		d.addClock(new Clock("releasedTime"));
		st.setDeclaration(d);

		final Location initLoc = createLoc("", Location.LocationType.NORMAL, -264, -144);
		st.addLocation(initLoc);
		st.setInit(initLoc);

		// No invariant here, so the thread may wait here for any length of time until the
		// fire[sID] sync happens.
		final Location readyToBeFiredLoc = createLoc("ReadyToBeFired", Location.LocationType.NORMAL, -96, -144);
		st.addLocation(readyToBeFiredLoc);

		final Location readyToBeScheduledLoc = createLoc("ReadyToBeScheduled", Location.LocationType.COMMITED, 448, -144);
		st.addLocation(readyToBeScheduledLoc);

		// Unlike the periodic template, ExecutingThread gets no invariant here; time spent
		// executing is limited only through the guards on the two outgoing edges.
		final Location executingThreadLoc = createLoc("ExecutingThread", Location.LocationType.NORMAL, 448, -8);
		st.addLocation(executingThreadLoc);

		final Location deadlineOverrunLoc = createLoc("DeadlineOverrun", Location.LocationType.COMMITED, 200, -8);
		st.addLocation(deadlineOverrunLoc);

		final Location doneLoc = createLoc("DONE", Location.LocationType.NORMAL, 448, 120);
		st.addLocation(doneLoc);

		// Transition label position is calculated later depending on Location positions

		// From initLoc to readyToBeFiredLoc
		final Transition initReadyFiredTrans = new Transition(initLoc.getId(), readyToBeFiredLoc.getId());
		int x = (initLoc.getPosX() + readyToBeFiredLoc.getPosX())/2-70;
		int y = (initLoc.getPosY() + readyToBeFiredLoc.getPosY())/2;
		initReadyFiredTrans.setSync(new Channel("GO", "x", true), false, x, y-30);
		// Enables the first firing as soon as the GO sync is taken.
		initReadyFiredTrans.setUpdate("fireable[sID] = true", x, y-15);
		st.addTransition(initReadyFiredTrans);

		// From readyToBeFiredLoc to readyToBeScheduledLoc
		final Transition readyFiredReadyScheduledTrans = new Transition(readyToBeFiredLoc.getId(), readyToBeScheduledLoc.getId());
		x = (readyToBeFiredLoc.getPosX() + readyToBeScheduledLoc.getPosX())/2-70;
		y = (readyToBeFiredLoc.getPosY() + readyToBeScheduledLoc.getPosY())/2;
		readyFiredReadyScheduledTrans.setSync(new Channel("fire[sID]", "x", false), false, x, y);
		// The release update clears fireable[sID] so the thread cannot be fired again before it
		// returns through DONE, and resets the clock before the inserted scheduler call.
		readyFiredReadyScheduledTrans.setUpdate("schedulable[sID] = true,\n"+
		"fireable[sID] = false,\n"+
		"releasedTime = 0,\n"+
		insertFuncSignature, x, y+15);
		st.addTransition(readyFiredReadyScheduledTrans);

		// From readyToBeScheduledLoc to executingThreadLoc
		final Transition readyScheduledExecutingTrans = new Transition(readyToBeScheduledLoc.getId(), executingThreadLoc.getId());
		x = (readyToBeScheduledLoc.getPosX() + executingThreadLoc.getPosX())/2+10;
		y = (readyToBeScheduledLoc.getPosY() + executingThreadLoc.getPosY())/2;
		readyScheduledExecutingTrans.setSync(new Channel("run[sID]", "x", false), true, x, y);
		st.addTransition(readyScheduledExecutingTrans);

		// From executingThreadLoc to deadlineOverrunLoc
		final Transition executingDeadlineTrans = new Transition(executingThreadLoc.getId(), deadlineOverrunLoc.getId());
		x = (executingThreadLoc.getPosX() + deadlineOverrunLoc.getPosX())/2-80;
		y = (executingThreadLoc.getPosY() + deadlineOverrunLoc.getPosY())/2-20;
		executingDeadlineTrans.setGuard("releasedTime > deadline", x, y);
		st.addTransition(executingDeadlineTrans);

		// Loop back from deadlineOverrunLoc
		final Transition deadlockTrans = new Transition(deadlineOverrunLoc.getId(), deadlineOverrunLoc.getId());
		// Nails at y 40 under the overrun location at (200, -8) draw its self-loop below it.
		deadlockTrans.addNail(new Nail(152, 40));
		deadlockTrans.addNail(new Nail(240, 40));
		st.addTransition(deadlockTrans);

		// From executingThreadLoc to doneLoc
		final Transition executingDoneTrans = new Transition(executingThreadLoc.getId(), doneLoc.getId());
		x = (executingThreadLoc.getPosX() + doneLoc.getPosX())/2+10;
		y = (executingThreadLoc.getPosY() + doneLoc.getPosY())/2-20;
		executingDoneTrans.setGuard("releasedTime <= deadline", x, y-15);
		executingDoneTrans.setSync(new Channel("run[sID]", "x", false), false, x, y);
		executingDoneTrans.setUpdate("schedulable[sID] = false,\n" + doneFuncSignature, x, y+15);
		st.addTransition(executingDoneTrans);

		// From doneLoc to readyToBeFiredLoc
		final Transition doneReadyFireTrans = new Transition(doneLoc.getId(), readyToBeFiredLoc.getId());
		// The nail at (-96, 120) routes the return edge below and left to ReadyToBeFired at (-96,
		// -144); the labels land at x = (-96 + 448)/2 - 50 = 126, y = 120 - 50 = 70.
		final Nail n = new Nail(-96, 120);
		doneReadyFireTrans.addNail(n);
		x = (n.getPosX() + doneLoc.getPosX())/2-50;
		y = (n.getPosY() + doneLoc.getPosY())/2-50;
		// Firing is re-enabled only once minIA has passed since the release; DONE has no
		// invariant, so the thread may wait there longer. The clock is reset again here and once
		// more when the thread fires.
		doneReadyFireTrans.setGuard("releasedTime >= minIA", x, y);
		doneReadyFireTrans.setUpdate("releasedTime = 0,\n" + "fireable[sID] = true", x, y+15);
		st.addTransition(doneReadyFireTrans);

		return st;
	}

	/**
	 * Creates a Location and attaches a Name label at the same coordinates; callers pass "" for
	 * locations that are meant to stay unnamed in the drawing.
	 */
	protected Location createLoc(String name, Location.LocationType locType, int x, int y) {
		Location loc = new Location(name, locType, x, y);
		loc.setName(new Name(name, x, y));
		return loc;
	}
}
