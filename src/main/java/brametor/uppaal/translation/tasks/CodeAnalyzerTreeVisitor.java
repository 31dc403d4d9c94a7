/*
 * Scans the syntax trees of a compiled source file for object creations that define real-time
 * tasks and records their timing parameters. Creating a class that is, or inherits from,
 * javax.scj.PeriodicThread or javax.scj.SporadicThread makes it the pending task. The next
 * PeriodicParameters or SporadicParameters creation supplies its times, after which the task is
 * added to the caller's set and the pending slot is cleared. Each creation is handled before the
 * scanner descends into its arguments, so a thread created with its parameters as a nested
 * argument is seen first. Any malformed parameter list ends the process.
 */
package brametor.uppaal.translation.tasks;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.ExpressionTree;
import com.sun.source.tree.LiteralTree;
import com.sun.source.tree.MethodInvocationTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.NewClassTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.TreePathScanner;
import com.sun.source.util.Trees;

import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import brametor.tir.classinfo.AbstractClassNode;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.classinfo.PeriodicTask;
import brametor.tir.classinfo.SporadicTask;

/**
 * <p>
 * <b>Title:</b><br>
 * CodeAnalyzerTreeVisitor.java
 * </p>
 * 
 * <p>
 * <b>Description:</b><br>
 * Visits a java file and searches for parameters of SporadicThreads and
 * PeriodicThreads.
 * </p>
 */

class CodeAnalyzerTreeVisitor extends TreePathScanner<Object, Trees> {
	/**
	 * Used to resolve written class names to nodes and to test inheritance.
	 */
	private ClassGraph classGraph;
	private Logger logger = Logger.getLogger("generator");
	/**
	 * Periodic task created most recently and still waiting for its PeriodicParameters; a second
	 * thread created before that replaces it, and it is reset to null once filled.
	 */
	private PeriodicTask resultPeriodic;
	/**
	 * Sporadic counterpart of resultPeriodic, with the same replace-and-clear rules.
	 */
	private SporadicTask resultSporadic;
	/**
	 * Sets owned by the caller and filled in place; nothing here removes entries.
	 */
	private Set<PeriodicTask> periodicList;
	private Set<SporadicTask> sporadicList;

	/**
	 * Constructor.
	 * 
	 * @param classGraph
	 *            Classgraph used to look up the classes
	 * @param periodicList
	 *            list of added periodic threads
	 * @param sporadicList
	 *            list of added sporadic threads
	 */
	public CodeAnalyzerTreeVisitor(ClassGraph classGraph,
			Set<PeriodicTask> periodicList, Set<SporadicTask> sporadicList) {
		this.classGraph = classGraph;
		this.periodicList = periodicList;
		this.sporadicList = sporadicList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visitNewClass(NewClassTree newClass, Trees trees) {
		// The identifier is the class name as written, simple or qualified; findClass accepts
		// both.
		String className = newClass.getIdentifier().toString();
		AbstractClassNode currentClass = findClass(className);
		// Classes the graph cannot resolve are skipped, but their arguments are still scanned.
		if (currentClass == null) {
			return super.visitNewClass(newClass, trees);
		}

		// The thread class itself as well as any class inheriting from it starts a pending task.
		if (currentClass.inheritsFrom("javax.scj.PeriodicThread", classGraph)
				|| currentClass.getCanonicalName().equals(
						"javax.scj.PeriodicThread")) {
			// found a Periodic Thread
			resultPeriodic = new PeriodicTask(currentClass);
		} else if (currentClass.inheritsFrom("javax.scj.SporadicThread",
				classGraph)
				|| currentClass.getCanonicalName().equals(
						"javax.scj.SporadicThread")) {
			// found a Sporadic Thread
			resultSporadic = new SporadicTask(currentClass);
		} else if (currentClass.getCanonicalName().equals(
				"javax.scj.PeriodicParameters")) {
			// Parameters created with no pending thread are ignored.
			if (resultPeriodic == null) {
				return super.visitNewClass(newClass, trees);
			}

			long period = 0, deadline = 0, offset = 0;
			List<? extends ExpressionTree> arguments = newClass.getArguments();
			try {
				// One to three arguments: period, then optional deadline and offset.
				if (arguments.size() > 3 || arguments.size() < 1) {
					throw new Exception("argument size");
				}

				// first arg: period. literaltree or newclass
				if (arguments.get(0).getKind().equals(Tree.Kind.NEW_CLASS)) {
					// RelativeTime class, so get value of relativetime
					NewClassTree newClassTree = (NewClassTree) arguments.get(0);
					AbstractClassNode param = findClass(newClassTree
							.getIdentifier().toString());
					if (param != null
							&& param.inheritsFrom("javax.scj.RelativeTime",
									classGraph)) {
						// The nested RelativeTime creation must have a literal as its first
						// argument; any other expression, or no argument, throws, and the catch
						// below turns that into an exit.
						period = getRelativeTime(
								(LiteralTree) newClassTree.getArguments()
										.get(0), param.getCanonicalName());
					} else {
						throw new Exception("argument 1 is not RelativeTime");
					}
				} else if (arguments.get(0).getKind()
						.equals(Tree.Kind.INT_LITERAL)) {
					// plain int literal, scaled by 1000
					LiteralTree l = (LiteralTree) arguments.get(0);
					// Example: 5 gives 5 * 1000 = 5000, the same scale as a RelativeTimeMicro
					// created with 5. Widening to long before multiplying lets 3000000 become
					// 3000000000 without int overflow.
					period = (Integer) l.getValue() * (long) 1000;
				} else {
					throw new Exception("argument 0");
				}

				// second arg: deadline. literaltree or newclass
				if (arguments.size() > 1) {
					// The deadline and offset accept the same two forms as the period.
					if (arguments.get(1).getKind().equals(Tree.Kind.NEW_CLASS)) {
						// RelativeTime class, so get value of relativetime
						NewClassTree newClassTree = (NewClassTree) arguments
								.get(1);
						AbstractClassNode param = findClass(newClassTree
								.getIdentifier().toString());
						if (param != null
								&& param.inheritsFrom("javax.scj.RelativeTime",
										classGraph)) {
							deadline = getRelativeTime(
									(LiteralTree) newClassTree.getArguments()
											.get(0), param.getCanonicalName());
						} else {
							throw new Exception(
									"argument 1 is not RelativeTime");
						}
					} else if (arguments.get(1).getKind()
							.equals(Tree.Kind.INT_LITERAL)) {
						// plain int literal, scaled by 1000
						LiteralTree l = (LiteralTree) arguments.get(1);
						deadline = (Integer) l.getValue() * (long) 1000;
					} else {
						throw new Exception("argument 1 is not RelativeTime");
					}
				} else {
					// Without a deadline argument the deadline equals the period; the offset stays
					// 0 when omitted.
					deadline = period;
				}

				// 3rd arg: offset. literaltree or newclass
				if (arguments.size() > 2) {
					if (arguments.get(2).getKind().equals(Tree.Kind.NEW_CLASS)) {
						// RelativeTime class, so get value of relativetime
						NewClassTree newClassTree = (NewClassTree) arguments
								.get(2);
						AbstractClassNode param = findClass(newClassTree
								.getIdentifier().toString());
						if (param != null
								&& param.inheritsFrom("javax.scj.RelativeTime",
										classGraph)) {
							offset = getRelativeTime(
									(LiteralTree) newClassTree.getArguments()
											.get(0), param.getCanonicalName());
						} else {
							throw new Exception(
									"argument 2 is not RelativeTime");
						}
					} else if (arguments.get(2).getKind()
							.equals(Tree.Kind.INT_LITERAL)) {
						// plain int literal, scaled by 1000
						LiteralTree l = (LiteralTree) arguments.get(2);
						offset = (Integer) l.getValue() * (long) 1000;
					} else {
						throw new Exception("argument 2 is not RelativeTime");
					}
				}
			} catch (Exception e) {
				// Every parse failure exits here, so the setters below only ever see fully parsed
				// values.
				logger.severe("Error parsing Periodic Parameters! "
						+ e.getMessage());
				System.exit(-1);
			}
			resultPeriodic.setPeriod(period);
			resultPeriodic.setDeadline(deadline);
			resultPeriodic.setOffset(offset);
			periodicList.add(resultPeriodic);
			// Clearing the slot means a later PeriodicParameters needs a new thread creation
			// before it is used.
			resultPeriodic = null;
		} else if (currentClass.getCanonicalName().equals(
				"javax.scj.SporadicParameters")
				&& resultSporadic != null) {
			// Unlike the periodic case, the pending-task check is part of the branch condition, so
			// parameters without a pending sporadic thread fall through to the plain scan.
			int event = 0;
			long minInter = 0, deadline = 0;
			List<? extends ExpressionTree> arguments = newClass.getArguments();
			try {
				// Two or three arguments: event number, minimum inter-arrival time, optional
				// deadline.
				if (arguments.size() > 3 || arguments.size() < 2) {
					throw new Exception("argument size");
				}
				// first arg: event. int
				if (arguments.get(0).getKind().equals(Tree.Kind.INT_LITERAL)) {
					// The event number must be a plain int literal and is stored unscaled.
					event = (Integer) ((LiteralTree) arguments.get(0))
							.getValue();
				} else {
					throw new Exception("argument 0");
				}

				// second arg: mininter. literaltree or newclass
				if (arguments.get(1).getKind().equals(Tree.Kind.NEW_CLASS)) {
					// RelativeTime class, so get value of relativetime
					NewClassTree newClassTree = (NewClassTree) arguments.get(1);
					AbstractClassNode param = findClass(newClassTree
							.getIdentifier().toString());
					if (param != null
							&& param.inheritsFrom("javax.scj.RelativeTime",
									classGraph)) {
						minInter = getRelativeTime(
								(LiteralTree) newClassTree.getArguments()
										.get(0), param.getCanonicalName());
					} else {
						throw new Exception("argument 1 is not RelativeTime");
					}
				} else if (arguments.get(1).getKind()
						.equals(Tree.Kind.INT_LITERAL)) {
					// plain int literal, scaled by 1000
					LiteralTree l = (LiteralTree) arguments.get(1);
					minInter = (Integer) l.getValue() * (long) 1000;
				} else {
					throw new Exception("argument 1");
				}

				// 3rd arg: deadline. literaltree or newclass
				if (arguments.size() == 3) {
					if (arguments.get(2).getKind().equals(Tree.Kind.NEW_CLASS)) {
						// RelativeTime class, so get value of relativetime
						NewClassTree newClassTree = (NewClassTree) arguments
								.get(2);
						AbstractClassNode param = findClass(newClassTree
								.getIdentifier().toString());
						if (param != null
								&& param.inheritsFrom("javax.scj.RelativeTime",
										classGraph)) {
							deadline = getRelativeTime(
									(LiteralTree) newClassTree.getArguments()
											.get(0), param.getCanonicalName());
						} else {
							throw new Exception(
									"argument 1 is not RelativeTime");
						}
					} else if (arguments.get(2).getKind()
							.equals(Tree.Kind.INT_LITERAL)) {
						// plain int literal, scaled by 1000
						LiteralTree l = (LiteralTree) arguments.get(2);
						deadline = (Integer) l.getValue() * (long) 1000;
					} else {
						throw new Exception("argument 2 is not RelativeTime");
					}
				} else {
					// Without a third argument the deadline equals the minimum inter-arrival time.
					deadline = minInter;
				}

			} catch (Exception e) {
				logger.severe("Error parsing Sporadic Parameters! "
						+ e.getMessage());
				System.exit(-1);
			}

			resultSporadic.setEvent(event);
			resultSporadic.setMinInterarrival(minInter);
			resultSporadic.setDeadline(deadline);
			sporadicList.add(resultSporadic);
			resultSporadic = null;
		}
		// Scanning continues into the arguments after every branch, including the nested parameter
		// creations.
		return super.visitNewClass(newClass, trees);
	}

	/**
	 * Converts the literal of a RelativeTime subclass creation to a count of RelativeTimeNano
	 * units using the class's scale. Example: RelativeTimeMilli with 5 gives 5 * 1000000 =
	 * 5000000, and RelativeTimeSeconds with 2 gives 2000000000. Int and long literals are both
	 * accepted; any other literal kind, or a class other than these four, throws.
	 */
	private long getRelativeTime(LiteralTree literalTree, String className)
			throws Exception {
		if (literalTree.getValue() instanceof Integer) {
			if (className.equals("javax.scj.RelativeTimeSeconds")) {
				// seconds
				return (Integer) literalTree.getValue() * (long) 1000000000;
			} else if (className.equals("javax.scj.RelativeTimeMilli")) {
				// millis
				return (Integer) literalTree.getValue() * (long) 1000000;
			} else if (className.equals("javax.scj.RelativeTimeMicro")) {
				// micros
				return (Integer) literalTree.getValue() * (long) 1000;
			} else if (className.equals("javax.scj.RelativeTimeNano")) {
				// nanos
				return (Integer) literalTree.getValue();
			} else {
				throw new Exception("min inter-arrival error!");
			}
		} else if (literalTree.getValue() instanceof Long) {
			if (className.equals("javax.scj.RelativeTimeSeconds")) {
				// seconds
				return (Long) literalTree.getValue() * (long) 1000000000;
			} else if (className.equals("javax.scj.RelativeTimeMilli")) {
				// millis
				return (Long) literalTree.getValue() * (long) 1000000;
			} else if (className.equals("javax.scj.RelativeTimeMicro")) {
				// micros
				return (Long) literalTree.getValue() * (long) 1000;
			} else if (className.equals("javax.scj.RelativeTimeNano")) {
				// nanos
				return (Long) literalTree.getValue();
			} else {
				throw new Exception("min inter-arrival error!");
			}
		} else {
			throw new Exception("error parsing RelativeTime!");
		}

	}

	/**
	 * Looks the name up as a canonical name first, then as a simple name. Several simple-name
	 * matches end the process after listing them; none returns null; exactly one returns that
	 * class.
	 */
	private AbstractClassNode findClass(String className) {
		AbstractClassNode currentClass = classGraph
				.getClassFromCanonicalName(className);
		if (currentClass == null) {
			// maybe we have the class name only?
			Set<AbstractClassNode> classes = classGraph
					.getClassesFromSimpleName(className);
			if (classes.size() > 1) {
				logger.severe("Ambiguous classname: "
						+ className
						+ ". Either rename class to unique name or use canonical name.");
				for (AbstractClassNode a : classes) {
					System.err.println("class: " + a.getCanonicalName());
				}
				System.exit(-1);
			} else if (classes.size() < 1) {
				// currentClass is null here, so unknown names yield null.
				return currentClass;
			}
			// The set has exactly one element here, so the first array entry is that class.
			currentClass = (AbstractClassNode) classes.toArray()[0];
		}
		return currentClass;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visitMethodInvocation(MethodInvocationTree invocationTree,
			Trees trees) {
		// Pass-through: the scan continues into children unchanged.
		return super.visitMethodInvocation(invocationTree, trees);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visitClass(ClassTree classTree, Trees trees) {
		return super.visitClass(classTree, trees);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visitMethod(MethodTree methodTree, Trees trees) {
		return super.visitMethod(methodTree, trees);
	}

}
