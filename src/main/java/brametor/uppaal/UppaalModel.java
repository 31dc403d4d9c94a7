/*
 * Builds the UPPAAL network for a program and writes it as an nta XML file. The constructor fixes
 * the task ids by sorting both task lists and makes one template per used method from its
 * basic-block graph plus an extra init location. Only after that does it wire the
 * synchronisations, because wiring a call looks the callee up in the finished template map.
 * writeModel later gathers the scheduler, the controllers and every template in
 * TemplateSet.globalSet, and getDeclarations emits the global constants, arrays and channels that
 * those templates use. Task ids are shared state: run[id], fire[id], the priority array and the
 * system instance names all index by them.
 */
package brametor.uppaal;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.bcel.generic.ATHROW;
import org.apache.bcel.generic.ConstantPoolGen;
import org.apache.bcel.generic.ConstantPushInstruction;
import org.apache.bcel.generic.Instruction;
import org.apache.bcel.generic.InstructionHandle;
import org.apache.bcel.generic.InvokeInstruction;
import org.apache.bcel.generic.ReturnInstruction;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import brametor.Options;
import brametor.generator.TransitionBuilder;
import brametor.tir.basicblocks.BasicBlock;
import brametor.tir.basicblocks.basicBlockTypes.MethodCallingBasicBlock;
import brametor.tir.classinfo.AbstractClassNode;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.classinfo.PeriodicTask;
import brametor.tir.classinfo.SporadicTask;
import brametor.tir.methods.MethodInformation;
import brametor.tir.sets.TemplateSet;
import brametor.uppaal.declarations.Channel;
import brametor.uppaal.declarations.Declarations;
import brametor.uppaal.schedulers.AbstractSchedulerUppaalModel;

/**
 * The UPPAAL model of a program: a template for each used method, the scheduler and the task
 * controllers, the global declarations and the system. Periodic tasks have the ids 0..P-1 and
 * sporadic tasks P..N-1, each group ordered by class name.
 */
public class UppaalModel {
	/**
	 * Sorted by class canonical name in the constructor; its size P is the id of the first
	 * sporadic task.
	 */
	private List<PeriodicTask> periodicTasks;
	private List<SporadicTask> sporadicTasks;
	private AbstractSchedulerUppaalModel scheduler;
	/**
	 * Maps each used method to its template; addCallSynchronisations wires a call only to callees
	 * found here.
	 */
	private Map<MethodInformation, UppaalTemplate> templates = new HashMap<MethodInformation, UppaalTemplate>();

	/**
	 * @return a UPPAAL identifier made from the method's canonical name
	 */
	public static String getTemplateIdentifier(MethodInformation methodInformation) {
		// Every character other than a letter, digit or underscore becomes an underscore, e.g.
		// javax.scj.RealtimeSystem.fire(I)V gives javax_scj_RealtimeSystem_fire_I_V.
		return methodInformation.getCanonicalName().replaceAll("[^A-Za-z0-9_]", "_");
	}

	/**
	 * Makes a template of every used method of the graph; each joins TemplateSet.globalSet.
	 */
	public UppaalModel(ClassGraph classGraph, Set<PeriodicTask> periodicTasks, Set<SporadicTask> sporadicTasks,
			AbstractSchedulerUppaalModel scheduler) {
		// The sets are copied into lists and sorted so that ids do not depend on set iteration
		// order; List.sort is stable, so tasks with equal class names keep their copy order.
		this.periodicTasks = new ArrayList<PeriodicTask>(periodicTasks);
		this.periodicTasks.sort(Comparator.comparing((PeriodicTask t) -> t.getClassNode().getCanonicalName()));
		this.sporadicTasks = new ArrayList<SporadicTask>(sporadicTasks);
		this.sporadicTasks.sort(Comparator.comparing((SporadicTask t) -> t.getClassNode().getCanonicalName()));
		this.scheduler = scheduler;

		for (AbstractClassNode node : classGraph.getNodes()) {
			for (MethodInformation method : node.getMethods()) {
				if (method.isUsed()) {
					// One location per basic block, in the graph's block order;
					// addSynchronisations later takes the first block as the method's entry.
					ArrayList<Location> locations = new ArrayList<Location>();
					for (BasicBlock block : method.getInstructionGraph().getBlocks()) {
						locations.add(block.getLocation());
					}
					UppaalTemplate template = new UppaalTemplate(method, "", method.getInstructionGraph().getDeclarations(), locations,
							null, new ArrayList<Transition>(method.getInstructionGraph().getTransitions()));
					// The extra init location sits to the left of the blocks and is where every
					// entry and exit transition meets.
					Location init = new Location("init", Location.LocationType.NORMAL, -300, 0);
					template.addLocation(init);
					template.setInit(init);
					templates.put(method, template);
				}
			}
		}
		// This runs as a second pass so that every callee's template exists before any call block
		// is wired.
		for (UppaalTemplate template : templates.values()) {
			addSynchronisations(template);
		}
	}

	private int getTaskCount() {
		return periodicTasks.size() + sporadicTasks.size();
	}

	private AbstractClassNode getTaskClass(int id) {
		// With P = 2, id 1 is the second periodic task and id 3 is the second sporadic task.
		return id < periodicTasks.size() ? periodicTasks.get(id).getClassNode()
				: sporadicTasks.get(id - periodicTasks.size()).getClassNode();
	}

	/**
	 * @return the period, or for a sporadic task the minimum inter-arrival time
	 */
	private long getPeriod(int id) {
		return id < periodicTasks.size() ? periodicTasks.get(id).getPeriod()
				: sporadicTasks.get(id - periodicTasks.size()).getMinInterarrival();
	}

	/**
	 * Connects the template's init location to its entry and exit blocks, with run[id] for a
	 * task's run method and invoke_/return_ otherwise, and each call block to the templates of its
	 * callees.
	 */
	private void addSynchronisations(UppaalTemplate template) {
		MethodInformation method = template.getMethodInformation();
		String identifier = getTemplateIdentifier(method);
		Location init = template.getInit();
		List<BasicBlock> blocks = method.getInstructionGraph().getBlocks();

		List<String[]> channels = new ArrayList<String[]>();
		// A run method that belongs to several tasks gets one entry and exit set for each task id.
		for (int id : getRunTaskIds(method)) {
			channels.add(new String[] { "run[" + id + "]", "run[" + id + "]" });
		}
		// A method that is no task's run method is entered on invoke_ and left on return_ with its
		// own identifier; these are the channels getDeclarations declares.
		if (channels.isEmpty())
			channels.add(new String[] { "invoke_" + identifier, "return_" + identifier });
		for (String[] channel : channels) {
			// The entry receives on the channel (send is false, so the label is name?) and leads
			// into the first block, so blocks must not be empty.
			Transition entry = new Transition(init.getId(), blocks.get(0).getLocation().getId());
			entry.setSync(new Channel(channel[0], "", false), false, init.getPosX(), init.getPosY() + 20);
			// Without the explicit model, the execution-time measurement restarts at each entry.
			if (!Options.EXPLICIT_MODEL)
				entry.addUpdate("executionTime = 0");
			template.addTransition(entry);
			for (BasicBlock block : blocks) {
				Instruction last = block.getLast().getInstruction();
				// Every block that ends in a return or athrow gets its own exit, which sends on
				// channel[1] back to init, so a method with three returns has three exits.
				if (last instanceof ReturnInstruction || last instanceof ATHROW) {
					Transition exit = TransitionBuilder.createTransition(block.getLocation(), init);
					exit.setSync(new Channel(channel[1], "", false), true, block.getLocation().getPosX() - 150,
							block.getLocation().getPosY());
					template.addTransition(exit);
				}
			}
		}

		for (BasicBlock block : blocks) {
			if (block instanceof MethodCallingBasicBlock)
				addCallSynchronisations(template, (MethodCallingBasicBlock) block);
		}
	}

	/**
	 * A call block L whose fall-through goes to S: for each callee C with a template, L -> W with
	 * invoke_C! and W -> S with return_C? replace L -> S. A fire of a constant event sends
	 * fire[id] to the sporadic task of that event.
	 */
	private void addCallSynchronisations(UppaalTemplate template, MethodCallingBasicBlock block) {
		Location location = block.getLocation();
		// The first outgoing transition is taken as the fall-through; an empty list leaves nothing
		// to reroute.
		List<Transition> outgoing = template.getOutgoingTransitions(location);
		if (outgoing.isEmpty())
			return;
		Transition plain = outgoing.get(0);

		// The fire sync goes on the plain transition.
		int firedTask = getFiredTask(block);
		if (firedTask >= 0)
			plain.setSync(new Channel("fire[" + firedTask + "]", "", false), true, location.getPosX() + 10, location.getPosY() + 60);

		// Counts the wired callees and also spaces their wait locations 150 apart, e.g. the second
		// one at x + 350.
		int called = 0;
		for (MethodInformation callee : block.getPossibleCallees()) {
			if (!templates.containsKey(callee))
				continue;
			String identifier = getTemplateIdentifier(callee);
			Location wait = new Location("wait", Location.LocationType.NORMAL, location.getPosX() + 200 + 150 * called, location.getPosY() + 75);
			template.addLocation(wait);
			Transition invoke = new Transition(location.getId(), wait.getId());
			// The invoke transition copies the plain transition's guard and update, so the call is
			// taken under the same condition and with the same effect.
			invoke.addGuard(plain.getGuard());
			invoke.addUpdate(plain.getUpdate());
			invoke.setSync(new Channel("invoke_" + identifier, "", false), true, wait.getPosX() - 100, wait.getPosY() - 40);
			template.addTransition(invoke);
			// The return leads to the plain transition's target, so execution resumes at the
			// fall-through block.
			Transition ret = new Transition(wait.getId(), plain.getTarget());
			ret.setSync(new Channel("return_" + identifier, "", false), false, wait.getPosX() + 10, wait.getPosY() + 20);
			if (!Options.EXPLICIT_MODEL)
				ret.addUpdate("executionTime = 0");
			template.addTransition(ret);
			called++;
		}
		// The plain transition is dropped only when some callee was wired; otherwise L -> S stays
		// as it is.
		if (called > 0)
			template.getTransitions().remove(plain);
	}

	/**
	 * @return the id of the sporadic task that a javax.scj.RealtimeSystem.fire(I)V call of a
	 *         constant event fires, or -1
	 */
	private int getFiredTask(MethodCallingBasicBlock block) {
		if (block.getCallSite() == null)
			return -1;
		// The invoke's indices refer to the calling method's constant pool, so its names are read
		// through a generator built over that pool.
		ConstantPoolGen cpg = new ConstantPoolGen(block.getCallSite().getCallSiteMethod().getConstantPool());
		InvokeInstruction invoke = (InvokeInstruction) block.getLast().getInstruction();
		// The event must be pushed by the instruction just before the call, e.g. iconst_3 or
		// bipush 9; any other way of computing it yields -1.
		InstructionHandle push = block.getLast().getPrev();
		if (!(invoke.getReferenceType(cpg) + "." + invoke.getMethodName(cpg) + invoke.getSignature(cpg)).equals("javax.scj.RealtimeSystem.fire(I)V")
				|| push == null || !(push.getInstruction() instanceof ConstantPushInstruction))
			return -1;
		int event = ((ConstantPushInstruction) push.getInstruction()).getValue().intValue();
		// The first sporadic task with that event wins; with P = 2 and a match at sporadic index
		// 1, the result is id 3.
		for (int i = 0; i < sporadicTasks.size(); i++) {
			if (sporadicTasks.get(i).getEvent() == event)
				return periodicTasks.size() + i;
		}
		return -1;
	}

	/**
	 * @return the global declarations, ending with the scheduler's
	 */
	private String getDeclarations() {
		// n counts the tasks, and id n is the scheduler's, so running gets n + 1 entries and index
		// schedulerID fits.
		int n = getTaskCount();
		int p = periodicTasks.size();
		Declarations declarations = new Declarations();
		declarations.addString("const int totalThreads = " + n + ";");
		declarations.addString("const int schedulerID = " + n + ";");
		declarations.addString("typedef int[0," + (n - 1) + "] ThreadID;");
		// Each range type is declared only when it is non-empty; with no periodic tasks it would
		// read [0,-1].
		if (p > 0)
			declarations.addString("typedef int[0," + (p - 1) + "] PeriodicID;");
		if (n > p)
			declarations.addString("typedef int[" + p + "," + (n - 1) + "] SporadicID;");

		// Rate monotonic: the shorter the period, the higher the priority; ties go to the lower id.
		List<String> priorities = new ArrayList<String>();
		long exerciseBound = 1;
		// The priority of i counts the tasks with a longer period, or with an equal period and a
		// higher id. Periods {10, 20, 10} give {2, 0, 1}, so a larger number is a higher priority.
		for (int i = 0; i < n; i++) {
			int priority = 0;
			for (int j = 0; j < n; j++) {
				if (getPeriod(j) > getPeriod(i) || (getPeriod(j) == getPeriod(i) && j > i))
					priority++;
			}
			priorities.add(Integer.toString(priority));
			// exerciseBound becomes the least common multiple of all periods and minimum
			// inter-arrival times, dividing by the gcd before multiplying; for {10, 20, 10} it
			// goes 10, 20, 20.
			exerciseBound = exerciseBound / BigInteger.valueOf(exerciseBound).gcd(BigInteger.valueOf(getPeriod(i))).longValue() * getPeriod(i);
		}
		declarations.addString("const int threadPriority[" + n + "] = {" + String.join(", ", priorities) + "};");
		declarations.addString("int running[" + (n + 1) + "];");
		declarations.addString("bool schedulable[" + n + "];");
		declarations.addString("bool fireable[" + n + "];");
		declarations.addString("bool synchronized = false;");
		declarations.addString("bool interruptWaiting = false;");
		if (Options.UTILIZATION_MONITOR)
			declarations.addString("bool idling = false;");
		declarations.addString("clock globalClock;");
		declarations.addString("const int exerciseBound = " + exerciseBound + ";");
		// GO is the only broadcast channel; run and fire are arrays indexed by task id.
		declarations.addString(new Channel("GO", "", true).toString());
		declarations.addString(new Channel("run[" + n + "]", "", false).toString());
		declarations.addString(new Channel("fire[" + n + "]", "", false).toString());
		// Reads the global template set, not only this model's map, and skips run methods because
		// those synchronise on run[id].
		for (UppaalTemplate template : TemplateSet.globalSet) {
			if (getRunTaskIds(template.getMethodInformation()).isEmpty()) {
				String identifier = getTemplateIdentifier(template.getMethodInformation());
				declarations.addString("chan invoke_" + identifier + ", return_" + identifier + ";");
			}
		}
		declarations.addString(scheduler.getDeclarations().toString());
		return declarations.toString();
	}

	/**
	 * @return the ids of the tasks whose run method this is
	 */
	private List<Integer> getRunTaskIds(MethodInformation method) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int id = 0; id < getTaskCount(); id++) {
			if (getTaskClass(id).getMethod("run", "()V") == method)
				ids.add(id);
		}
		return ids;
	}

	/**
	 * Writes the model as an UPPAAL nta file.
	 * 
	 * @return the number of templates written
	 */
	public int writeModel(String fileName) throws IOException {
		List<UppaalTemplate> allTemplates = new ArrayList<UppaalTemplate>();
		// The scheduler always comes first, both among the templates and in the system line.
		allTemplates.add(scheduler.getScheduler());
		StringBuilder system = new StringBuilder();
		List<String> instances = new ArrayList<String>();
		instances.add(allTemplates.get(0).getName().getName());
		// Each controller is emitted only when tasks of its kind exist.
		if (!periodicTasks.isEmpty())
			allTemplates.add(scheduler.getPeriodicController());
		if (!sporadicTasks.isEmpty())
			allTemplates.add(scheduler.getSporadicController());
		for (int i = 0; i < periodicTasks.size(); i++) {
			PeriodicTask task = periodicTasks.get(i);
			system.append("periodic" + i + " = PeriodicThread(" + i + ", " + task.getPeriod() + ", " + task.getDeadline() + ", "
					+ task.getOffset() + ");\n");
			instances.add("periodic" + i);
		}
		// Sporadic instances are named by task id, so with P = 2 the first one is sporadic2.
		for (int i = periodicTasks.size(); i < getTaskCount(); i++) {
			SporadicTask task = sporadicTasks.get(i - periodicTasks.size());
			system.append("sporadic" + i + " = SporadicThread(" + i + ", " + task.getMinInterarrival() + ", " + task.getDeadline() + ");\n");
			instances.add("sporadic" + i);
		}
		// Method templates follow in globalSet order, each instantiated under its template name.
		for (UppaalTemplate template : TemplateSet.globalSet) {
			allTemplates.add(template);
			instances.add(template.getName().getName());
		}
		system.append("system " + String.join(", ", instances) + ";");

		Element nta = new Element("nta");
		nta.addContent(new Element("declaration").setText(getDeclarations()));
		for (UppaalTemplate template : allTemplates) {
			nta.addContent(template.generateXMLElement());
		}
		nta.addContent(new Element("system").setText(system.toString()));
		Writer writer = new FileWriter(fileName);
		new XMLOutputter(Format.getPrettyFormat()).output(new Document(nta, new DocType("nta",
				"-//Uppaal Team//DTD Flat System 1.1//EN", "http://www.it.uu.se/research/group/darts/uppaal/flat-1_1.dtd")), writer);
		writer.close();
		// The count includes the scheduler and any controllers, e.g. 1 + 2 + 5 method templates
		// gives 8.
		return allTemplates.size();
	}
}
