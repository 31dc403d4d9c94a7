/*
 * Builds a graph of the class hierarchy for every class that a starting class can reach through
 * its bytecode. buildClassGraph first makes sure java.lang.Object is a node. buildClass then adds
 * each class only after its superclass chain, linking the superclass node to the subclass node by
 * an edge, and then walks every instruction of the class's concrete methods. Any instruction that
 * names a class feeds that name back into buildClass, so classes are found recursively. Classes
 * whose package name contains "java." or "javax." are added without walking their code, unless
 * Options.ANALYSE_JAVA_CLASS_LIB is set, and subclasses of the two thread kinds become
 * SporadicThread or PeriodicThread nodes.
 */
package brametor.generator;

import java.util.Stack;
import java.util.logging.Logger;

import org.apache.bcel.Repository;
import org.apache.bcel.classfile.ClassFormatException;
import org.apache.bcel.classfile.ConstantPool;
import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;
import org.apache.bcel.generic.AALOAD;
import org.apache.bcel.generic.AASTORE;
import org.apache.bcel.generic.ACONST_NULL;
import org.apache.bcel.generic.ALOAD;
import org.apache.bcel.generic.ANEWARRAY;
import org.apache.bcel.generic.ARETURN;
import org.apache.bcel.generic.ARRAYLENGTH;
import org.apache.bcel.generic.ASTORE;
import org.apache.bcel.generic.ATHROW;
import org.apache.bcel.generic.AllocationInstruction;
import org.apache.bcel.generic.ArithmeticInstruction;
import org.apache.bcel.generic.ArrayInstruction;
import org.apache.bcel.generic.BALOAD;
import org.apache.bcel.generic.BASTORE;
import org.apache.bcel.generic.BIPUSH;
import org.apache.bcel.generic.BREAKPOINT;
import org.apache.bcel.generic.BranchInstruction;
import org.apache.bcel.generic.CALOAD;
import org.apache.bcel.generic.CASTORE;
import org.apache.bcel.generic.CHECKCAST;
import org.apache.bcel.generic.CPInstruction;
import org.apache.bcel.generic.ConstantPoolGen;
import org.apache.bcel.generic.ConstantPushInstruction;
import org.apache.bcel.generic.ConversionInstruction;
import org.apache.bcel.generic.D2F;
import org.apache.bcel.generic.D2I;
import org.apache.bcel.generic.D2L;
import org.apache.bcel.generic.DADD;
import org.apache.bcel.generic.DALOAD;
import org.apache.bcel.generic.DASTORE;
import org.apache.bcel.generic.DCMPG;
import org.apache.bcel.generic.DCMPL;
import org.apache.bcel.generic.DCONST;
import org.apache.bcel.generic.DDIV;
import org.apache.bcel.generic.DLOAD;
import org.apache.bcel.generic.DMUL;
import org.apache.bcel.generic.DNEG;
import org.apache.bcel.generic.DREM;
import org.apache.bcel.generic.DRETURN;
import org.apache.bcel.generic.DSTORE;
import org.apache.bcel.generic.DSUB;
import org.apache.bcel.generic.DUP;
import org.apache.bcel.generic.DUP2;
import org.apache.bcel.generic.DUP2_X1;
import org.apache.bcel.generic.DUP2_X2;
import org.apache.bcel.generic.DUP_X1;
import org.apache.bcel.generic.DUP_X2;
import org.apache.bcel.generic.ExceptionThrower;
import org.apache.bcel.generic.F2D;
import org.apache.bcel.generic.F2I;
import org.apache.bcel.generic.F2L;
import org.apache.bcel.generic.FADD;
import org.apache.bcel.generic.FALOAD;
import org.apache.bcel.generic.FASTORE;
import org.apache.bcel.generic.FCMPG;
import org.apache.bcel.generic.FCMPL;
import org.apache.bcel.generic.FCONST;
import org.apache.bcel.generic.FDIV;
import org.apache.bcel.generic.FLOAD;
import org.apache.bcel.generic.FMUL;
import org.apache.bcel.generic.FNEG;
import org.apache.bcel.generic.FREM;
import org.apache.bcel.generic.FRETURN;
import org.apache.bcel.generic.FSTORE;
import org.apache.bcel.generic.FSUB;
import org.apache.bcel.generic.FieldInstruction;
import org.apache.bcel.generic.FieldOrMethod;
import org.apache.bcel.generic.GETFIELD;
import org.apache.bcel.generic.GETSTATIC;
import org.apache.bcel.generic.GOTO;
import org.apache.bcel.generic.GOTO_W;
import org.apache.bcel.generic.GotoInstruction;
import org.apache.bcel.generic.I2B;
import org.apache.bcel.generic.I2C;
import org.apache.bcel.generic.I2D;
import org.apache.bcel.generic.I2F;
import org.apache.bcel.generic.I2L;
import org.apache.bcel.generic.I2S;
import org.apache.bcel.generic.IADD;
import org.apache.bcel.generic.IALOAD;
import org.apache.bcel.generic.IAND;
import org.apache.bcel.generic.IASTORE;
import org.apache.bcel.generic.ICONST;
import org.apache.bcel.generic.IDIV;
import org.apache.bcel.generic.IFEQ;
import org.apache.bcel.generic.IFGE;
import org.apache.bcel.generic.IFGT;
import org.apache.bcel.generic.IFLE;
import org.apache.bcel.generic.IFLT;
import org.apache.bcel.generic.IFNE;
import org.apache.bcel.generic.IFNONNULL;
import org.apache.bcel.generic.IFNULL;
import org.apache.bcel.generic.IF_ACMPEQ;
import org.apache.bcel.generic.IF_ACMPNE;
import org.apache.bcel.generic.IF_ICMPEQ;
import org.apache.bcel.generic.IF_ICMPGE;
import org.apache.bcel.generic.IF_ICMPGT;
import org.apache.bcel.generic.IF_ICMPLE;
import org.apache.bcel.generic.IF_ICMPLT;
import org.apache.bcel.generic.IF_ICMPNE;
import org.apache.bcel.generic.IINC;
import org.apache.bcel.generic.ILOAD;
import org.apache.bcel.generic.IMPDEP1;
import org.apache.bcel.generic.IMPDEP2;
import org.apache.bcel.generic.IMUL;
import org.apache.bcel.generic.INEG;
import org.apache.bcel.generic.INSTANCEOF;
import org.apache.bcel.generic.INVOKEDYNAMIC;
import org.apache.bcel.generic.INVOKEINTERFACE;
import org.apache.bcel.generic.INVOKESPECIAL;
import org.apache.bcel.generic.INVOKESTATIC;
import org.apache.bcel.generic.INVOKEVIRTUAL;
import org.apache.bcel.generic.IOR;
import org.apache.bcel.generic.IREM;
import org.apache.bcel.generic.IRETURN;
import org.apache.bcel.generic.ISHL;
import org.apache.bcel.generic.ISHR;
import org.apache.bcel.generic.ISTORE;
import org.apache.bcel.generic.ISUB;
import org.apache.bcel.generic.IUSHR;
import org.apache.bcel.generic.IXOR;
import org.apache.bcel.generic.IfInstruction;
import org.apache.bcel.generic.InstructionHandle;
import org.apache.bcel.generic.InstructionList;
import org.apache.bcel.generic.InvokeInstruction;
import org.apache.bcel.generic.JSR;
import org.apache.bcel.generic.JSR_W;
import org.apache.bcel.generic.JsrInstruction;
import org.apache.bcel.generic.L2D;
import org.apache.bcel.generic.L2F;
import org.apache.bcel.generic.L2I;
import org.apache.bcel.generic.LADD;
import org.apache.bcel.generic.LALOAD;
import org.apache.bcel.generic.LAND;
import org.apache.bcel.generic.LASTORE;
import org.apache.bcel.generic.LCMP;
import org.apache.bcel.generic.LCONST;
import org.apache.bcel.generic.LDC;
import org.apache.bcel.generic.LDC2_W;
import org.apache.bcel.generic.LDIV;
import org.apache.bcel.generic.LLOAD;
import org.apache.bcel.generic.LMUL;
import org.apache.bcel.generic.LNEG;
import org.apache.bcel.generic.LOOKUPSWITCH;
import org.apache.bcel.generic.LOR;
import org.apache.bcel.generic.LREM;
import org.apache.bcel.generic.LRETURN;
import org.apache.bcel.generic.LSHL;
import org.apache.bcel.generic.LSHR;
import org.apache.bcel.generic.LSTORE;
import org.apache.bcel.generic.LSUB;
import org.apache.bcel.generic.LUSHR;
import org.apache.bcel.generic.LXOR;
import org.apache.bcel.generic.LoadClass;
import org.apache.bcel.generic.LoadInstruction;
import org.apache.bcel.generic.LocalVariableInstruction;
import org.apache.bcel.generic.MONITORENTER;
import org.apache.bcel.generic.MONITOREXIT;
import org.apache.bcel.generic.MULTIANEWARRAY;
import org.apache.bcel.generic.NEW;
import org.apache.bcel.generic.NEWARRAY;
import org.apache.bcel.generic.NOP;
import org.apache.bcel.generic.ObjectType;
import org.apache.bcel.generic.POP;
import org.apache.bcel.generic.POP2;
import org.apache.bcel.generic.PUTFIELD;
import org.apache.bcel.generic.PUTSTATIC;
import org.apache.bcel.generic.PopInstruction;
import org.apache.bcel.generic.PushInstruction;
import org.apache.bcel.generic.RET;
import org.apache.bcel.generic.RETURN;
import org.apache.bcel.generic.ReturnInstruction;
import org.apache.bcel.generic.SALOAD;
import org.apache.bcel.generic.SASTORE;
import org.apache.bcel.generic.SIPUSH;
import org.apache.bcel.generic.SWAP;
import org.apache.bcel.generic.Select;
import org.apache.bcel.generic.StackConsumer;
import org.apache.bcel.generic.StackInstruction;
import org.apache.bcel.generic.StackProducer;
import org.apache.bcel.generic.StoreInstruction;
import org.apache.bcel.generic.TABLESWITCH;
import org.apache.bcel.generic.TypedInstruction;
import org.apache.bcel.generic.UnconditionalBranch;
import org.apache.bcel.generic.VariableLengthInstruction;
import org.apache.bcel.generic.Visitor;

import brametor.ClassLookup;
import brametor.Options;
import brametor.tir.classinfo.AbstractClassNode;
import brametor.tir.classinfo.ClassGraph;
import brametor.tir.classinfo.NormalClass;
import brametor.tir.classinfo.PeriodicThread;
import brametor.tir.classinfo.SporadicThread;

/**
 * This class uses byte code to find all class that are instantiated.
 * 
 * 
 */
public class ClassGraphBuilder implements Visitor {
	/**
	 * Graph being filled. Each buildClassGraph call sets it and every build step reads it, so it
	 * must be set before any other method runs.
	 */
	private ClassGraph currentClassGraph;

	/**
	 * Reports a superclass that cannot be loaded.
	 */
	private Logger logger = Logger.getLogger("generator");

	/**
	 * Node for java.lang.Object, used as the superclass node of every class whose direct
	 * superclass is Object. It is set when Object is built here, or taken from a graph that
	 * already holds it.
	 */
	private AbstractClassNode objectNode;

	/**
	 * Method whose instructions are being walked. visitLoadClass resolves class names through its
	 * constant pool, so it must belong to the instruction being visited.
	 */
	private Method currentMethod;

	/**
	 * Holds the outer method while a nested visit walks another class, so the outer walk can
	 * resume with its own constant pool.
	 */
	private Stack<Method> methodStack;

	/**
	 * 
	 * Constructor for ClassGraphBuilder.
	 */
	public ClassGraphBuilder() {
		// The stack starts empty, and visit pushes and pops in pairs, so it is empty again when
		// the top-level walk ends.
		methodStack = new Stack<Method>();
	}

	/**
	 * Build class graph for a given set of possible classes
	 * 
	 * @param className
	 * @param cg
	 */
	public void buildClassGraph(String className, ClassGraph cg) {
		currentClassGraph = cg;

		// The Object node must exist before any other class, because superclass chains stop at it
		// and direct subclasses of Object are linked to objectNode.
		if (currentClassGraph.getClassFromCanonicalName("java.lang.Object") == null) {
			try {
				JavaClass c = ClassLookup.loadClass("java.lang.Object");
				// The two-argument buildClass skips the library filter, so Object's own methods
				// are walked and the classes they name are added too.
				buildClass("java.lang.Object", c);
			} catch (ClassFormatException e) {
				e.printStackTrace();
				// Loading Object is fatal, and the process ends with status 1.
				System.exit(1);
			}
		} else {
			// Object's node is reused as the root without walking its methods again.
			objectNode = currentClassGraph.getClassFromCanonicalName("java.lang.Object");
		}

		// Entry class; everything it names is pulled in recursively from here.
		buildClass(className);
	}

	/**
	 * Build Class for given class name
	 * 
	 * @param className
	 */
	private void buildClass(String className) {
		// A class that is already built stops here, which prevents duplicate nodes and ends cycles
		// where two classes refer to each other.
		if (currentClassGraph.getClassFromCanonicalName(className) != null)
			return;

		// load Java class
		JavaClass jc = ClassLookup.loadClass(className);

		// try to find the user class so we can find all references to
		// class-libraries
		if ((!(jc.getPackageName().contains("java.") || jc.getPackageName().contains("javax."))) || Options.ANALYSE_JAVA_CLASS_LIB == true) {
			// A package name containing neither "java." nor "javax." counts as user code and is
			// built and walked in full. For example, "javax.swing" contains "javax." and takes the
			// library branch. The option forces the full path for library classes as well.
			buildClass(className, jc);
		} else {
			// A library class is attached under its real superclass, which is built the same way.
			// Its methods are not visited, so classes it refers to are not added through it.
			AbstractClassNode targetNode = new NormalClass(className, currentClassGraph);
			// The superclass goes through the same filter, so a library chain is followed one
			// class at a time up to the Object node that buildClassGraph ensured.
			buildClass(jc.getSuperclassName());
			// The superclass node is looked up by name after the build above, so it is in the
			// graph when the edge is added.
			addClass(targetNode, currentClassGraph.getClassFromCanonicalName(jc.getSuperclassName()));
		}
	}

	/**
	 * Adds the node once and links it under its superclass. For java.lang.Object itself, the
	 * superclass argument is null, because no superclass node is set for it.
	 */
	private void addClass(AbstractClassNode targetNode, AbstractClassNode superClass) {
		if (!currentClassGraph.contains(targetNode))
			currentClassGraph.addNode(targetNode);

		currentClassGraph.addEdge(superClass, targetNode);
	}

	/**
	 * Build Recursivly class hierarchy
	 * 
	 * @param className
	 * @param javaClass
	 */
	private void buildClass(String className, JavaClass javaClass) {

		// Same early stop as in the one-argument form. It is needed here too, because superclasses
		// and Object are built through this method directly.
		if (currentClassGraph.getClassFromCanonicalName(className) != null)
			return;

		AbstractClassNode targetNode = null;
		AbstractClassNode superNode = null;

		String superClassName = javaClass.getSuperclassName();

		// is object class reached
		if (superClassName.equals("java.lang.Object")) {
			// Direct subclasses of Object need no recursion, because the root node is already
			// known.
			targetNode = new NormalClass(className,currentClassGraph);
			targetNode.setJavaClass(javaClass);
			// Object itself has no superclass, and becomes the root node before its methods are
			// visited.
			if (className.equals("java.lang.Object"))
				objectNode = targetNode;
			else
				superNode = objectNode;
		} else {
			JavaClass superClass = null;
			try {
				// The superclass is loaded through BCEL's Repository rather than through
				// ClassLookup.
				superClass = Repository.lookupClass(superClassName);
			} catch (Exception e) {
				e.printStackTrace();
				// Diagnostics for the failed lookup: the missing name, the class that needed it,
				// the method being walked, and each classpath entry on its own line.
				logger.severe("Error loading superclass of \"" + className + "\"! Assuming java.lang.Object");
				System.out.println(superClassName);
				System.out.println(className);
				System.out.println(currentMethod);
				System.out.println("classpath:");
				for (String entry : Repository.getRepository().getClassPath().toString().split(":")) {
					System.out.println("  " + entry);
				}
				targetNode = new NormalClass(className,currentClassGraph);
				targetNode.setJavaClass(javaClass);
				superNode = objectNode;
				Thread.dumpStack();
				// A missing superclass ends the process with status 1.
				System.exit(1);
			}

			String currentSuperClassName = superClass.getClassName();

			// The superclass is built through the two-argument form, so it is walked in full even
			// when it is a library class. The recursion climbs until it reaches a class that
			// extends Object or is already built.
			buildClass(currentSuperClassName, superClass);
			// The superclass's code may refer to this class, which is then already built.
			if (currentClassGraph.getClassFromCanonicalName(className) != null)
				return;

			// The superclass node is in the graph by now, either just built or built before.
			superNode = currentClassGraph.getClassFromCanonicalName(currentSuperClassName);

			// The thread kind is inherited from the superclass node, and the two base class names
			// start each kind. For example, in class B extends A where A's node is a
			// SporadicThread, B becomes a SporadicThread too. The sporadic test runs first, so it
			// wins if both tests could match.
			if (superNode instanceof SporadicThread||className.equals("javax.scj.SporadicThread")) {

				// found Sporadic Thread
				targetNode = new SporadicThread(className,currentClassGraph);

			} else if (superNode instanceof PeriodicThread||className.equals("javax.scj.PeriodicThread")) {

				// found Periodic Thread
				targetNode = new PeriodicThread(className,currentClassGraph);

			} else {
				targetNode = new NormalClass(className,currentClassGraph);
			}

			// Every node created in this method gets its JavaClass. Library classes added through
			// the one-argument path get none.
			targetNode.setJavaClass(javaClass);
		}

		// The node is added before its methods are walked. A class that refers to itself, or to a
		// class that refers back to it, therefore hits the early return instead of recursing
		// forever.
		addClass(targetNode, superNode);

		visit(javaClass);
	}

	int visitcount = 0;
	int count = 0;

	/**
	 * This method visits each instruction of a class and search for
	 * instantiation of user-classes
	 * 
	 * @param jc
	 */
	private void visit(JavaClass jc) {

		// A nested visit starts while an outer method is still mid-walk (visitLoadClass to
		// buildClass to visit), so the outer method is saved before currentMethod is overwritten.
		if (this.currentMethod != null) {
			methodStack.push(this.currentMethod);
		}
		for (Method current : jc.getMethods()) {
			this.currentMethod = current;

			// Abstract and native methods carry no bytecode to walk.
			if (!(currentMethod.isAbstract() || currentMethod.isNative())) {

				// Decodes the method's raw code bytes into instruction handles.
				InstructionList l = new InstructionList(currentMethod.getCode().getCode());
				l.setPositions(true);
				InstructionHandle handle = l.getStart();
				do {
					// accept calls visitLoadClass for instructions that name a class, along with
					// the other matching visit methods. That call may build and walk other classes
					// before the next handle is reached.
					handle.accept(this);
					handle = handle.getNext();
				} while (handle != null);
			}
		}
		// Restores the outer method so its remaining instructions resolve against its own constant
		// pool; at the top level, currentMethod goes back to null.
		if (!methodStack.isEmpty()) {
			this.currentMethod = methodStack.pop();
		} else {
			this.currentMethod = null;
		}

	}

	/**
	 * Called for instructions that name a class, such as NEW, CHECKCAST, INSTANCEOF, ANEWARRAY,
	 * and field or method accesses.
	 */
	public void visitLoadClass(LoadClass obj) {
		ConstantPool cp = this.currentMethod.getConstantPool();
		// A ConstantPoolGen is made from currentMethod's pool for each instruction, so a stale
		// currentMethod would resolve the index in the wrong pool.
		ConstantPoolGen cpg = new ConstantPoolGen(cp);

		ObjectType objectType = obj.getLoadClassType(cpg);

		// Null means the named type is not an object class, so nothing is built.
		if (objectType != null) {
			String classname = objectType.getClassName();
			// The name goes through the library filter and may recurse, so the graph grows while
			// this method's walk is still running.
			buildClass(classname);
		}
	}

	/**
	 * Each remaining method only satisfies the Visitor interface and does nothing. Class
	 * references from any instruction are handled once, in visitLoadClass.
	 */
	public void visitAALOAD(AALOAD obj) {
	}

	public void visitAASTORE(AASTORE obj) {
	}

	public void visitACONST_NULL(ACONST_NULL obj) {
	}

	public void visitALOAD(ALOAD obj) {
	}

	public void visitANEWARRAY(ANEWARRAY obj) {

	}

	public void visitARETURN(ARETURN obj) {
	}

	public void visitARRAYLENGTH(ARRAYLENGTH obj) {
	}

	public void visitASTORE(ASTORE obj) {
	}

	public void visitATHROW(ATHROW obj) {
	}

	public void visitAllocationInstruction(AllocationInstruction obj) {
	}

	public void visitArithmeticInstruction(ArithmeticInstruction obj) {
	}

	public void visitArrayInstruction(ArrayInstruction obj) {
	}

	public void visitBALOAD(BALOAD obj) {
	}

	public void visitBASTORE(BASTORE obj) {
	}

	public void visitBIPUSH(BIPUSH obj) {
	}

	public void visitBREAKPOINT(BREAKPOINT obj) {
	}

	public void visitBranchInstruction(BranchInstruction obj) {
	}

	public void visitCALOAD(CALOAD obj) {
	}

	public void visitCASTORE(CASTORE obj) {
	}

	public void visitCHECKCAST(CHECKCAST obj) {
	}

	public void visitCPInstruction(CPInstruction obj) {
	}

	public void visitConstantPushInstruction(ConstantPushInstruction obj) {
	}

	public void visitConversionInstruction(ConversionInstruction obj) {
	}

	public void visitD2F(D2F obj) {
	}

	public void visitD2I(D2I obj) {
	}

	public void visitD2L(D2L obj) {
	}

	public void visitDADD(DADD obj) {
	}

	public void visitDALOAD(DALOAD obj) {
	}

	public void visitDASTORE(DASTORE obj) {
	}

	public void visitDCMPG(DCMPG obj) {
	}

	public void visitDCMPL(DCMPL obj) {
	}

	public void visitDCONST(DCONST obj) {
	}

	public void visitDDIV(DDIV obj) {
	}

	public void visitDLOAD(DLOAD obj) {
	}

	public void visitDMUL(DMUL obj) {
	}

	public void visitDNEG(DNEG obj) {
	}

	public void visitDREM(DREM obj) {
	}

	public void visitDRETURN(DRETURN obj) {
	}

	public void visitDSTORE(DSTORE obj) {
	}

	public void visitDSUB(DSUB obj) {
	}

	public void visitDUP(DUP obj) {
	}

	public void visitDUP2(DUP2 obj) {
	}

	public void visitDUP2_X1(DUP2_X1 obj) {
	}

	public void visitDUP2_X2(DUP2_X2 obj) {
	}

	public void visitDUP_X1(DUP_X1 obj) {
	}

	public void visitDUP_X2(DUP_X2 obj) {
	}

	public void visitExceptionThrower(ExceptionThrower obj) {
	}

	public void visitF2D(F2D obj) {
	}

	public void visitF2I(F2I obj) {
	}

	public void visitF2L(F2L obj) {
	}

	public void visitFADD(FADD obj) {
	}

	public void visitFALOAD(FALOAD obj) {
	}

	public void visitFASTORE(FASTORE obj) {
	}

	public void visitFCMPG(FCMPG obj) {
	}

	public void visitFCMPL(FCMPL obj) {
	}

	public void visitFCONST(FCONST obj) {
	}

	public void visitFDIV(FDIV obj) {
	}

	public void visitFLOAD(FLOAD obj) {
	}

	public void visitFMUL(FMUL obj) {
	}

	public void visitFNEG(FNEG obj) {
	}

	public void visitFREM(FREM obj) {
	}

	public void visitFRETURN(FRETURN obj) {
	}

	public void visitFSTORE(FSTORE obj) {
	}

	public void visitFSUB(FSUB obj) {
	}

	public void visitFieldInstruction(FieldInstruction obj) {
	}

	public void visitFieldOrMethod(FieldOrMethod obj) {
	}

	public void visitGETFIELD(GETFIELD obj) {
	}

	/**
	 * A static field read reaches buildClass through visitLoadClass with the field's owner class.
	 */
	public void visitGETSTATIC(GETSTATIC obj) {
	}

	public void visitGOTO(GOTO obj) {
	}

	public void visitGOTO_W(GOTO_W obj) {
	}

	public void visitGotoInstruction(GotoInstruction obj) {
	}

	public void visitI2B(I2B obj) {
	}

	public void visitI2C(I2C obj) {
	}

	public void visitI2D(I2D obj) {
	}

	public void visitI2F(I2F obj) {
	}

	public void visitI2L(I2L obj) {
	}

	public void visitI2S(I2S obj) {
	}

	public void visitIADD(IADD obj) {
	}

	public void visitIALOAD(IALOAD obj) {
	}

	public void visitIAND(IAND obj) {
	}

	public void visitIASTORE(IASTORE obj) {
	}

	public void visitICONST(ICONST obj) {
	}

	public void visitIDIV(IDIV obj) {
	}

	public void visitIFEQ(IFEQ obj) {
	}

	public void visitIFGE(IFGE obj) {
	}

	public void visitIFGT(IFGT obj) {
	}

	public void visitIFLE(IFLE obj) {
	}

	public void visitIFLT(IFLT obj) {
	}

	public void visitIFNE(IFNE obj) {
	}

	public void visitIFNONNULL(IFNONNULL obj) {
	}

	public void visitIFNULL(IFNULL obj) {
	}

	public void visitIF_ACMPEQ(IF_ACMPEQ obj) {
	}

	public void visitIF_ACMPNE(IF_ACMPNE obj) {
	}

	public void visitIF_ICMPEQ(IF_ICMPEQ obj) {
	}

	public void visitIF_ICMPGE(IF_ICMPGE obj) {
	}

	public void visitIF_ICMPGT(IF_ICMPGT obj) {
	}

	public void visitIF_ICMPLE(IF_ICMPLE obj) {
	}

	public void visitIF_ICMPLT(IF_ICMPLT obj) {
	}

	public void visitIF_ICMPNE(IF_ICMPNE obj) {
	}

	public void visitIINC(IINC obj) {
	}

	public void visitILOAD(ILOAD obj) {
	}

	public void visitIMPDEP1(IMPDEP1 obj) {
	}

	public void visitIMPDEP2(IMPDEP2 obj) {
	}

	public void visitIMUL(IMUL obj) {
	}

	public void visitINEG(INEG obj) {
	}

	public void visitINSTANCEOF(INSTANCEOF obj) {
	}

	public void visitINVOKEDYNAMIC(INVOKEDYNAMIC obj) {
	}

	public void visitINVOKEINTERFACE(INVOKEINTERFACE obj) {
	}

	/**
	 * Constructor and super calls name their class through the same visitLoadClass path.
	 */
	public void visitINVOKESPECIAL(INVOKESPECIAL obj) {
	}

	public void visitINVOKESTATIC(INVOKESTATIC obj) {
	}

	public void visitINVOKEVIRTUAL(INVOKEVIRTUAL obj) {
	}

	public void visitIOR(IOR obj) {
	}

	public void visitIREM(IREM obj) {
	}

	public void visitIRETURN(IRETURN obj) {
	}

	public void visitISHL(ISHL obj) {
	}

	public void visitISHR(ISHR obj) {
	}

	public void visitISTORE(ISTORE obj) {
	}

	public void visitISUB(ISUB obj) {
	}

	public void visitIUSHR(IUSHR obj) {
	}

	public void visitIXOR(IXOR obj) {
	}

	public void visitIfInstruction(IfInstruction obj) {
	}

	/**
	 * A call adds only the class named by the instruction. The callee's body is walked when that
	 * class is built, because visit walks every method of each built class, rather than following
	 * calls one by one.
	 */
	public void visitInvokeInstruction(InvokeInstruction obj) {

	}

	public void visitJSR(JSR obj) {
	}

	public void visitJSR_W(JSR_W obj) {
	}

	public void visitJsrInstruction(JsrInstruction obj) {
	}

	public void visitL2D(L2D obj) {
	}

	public void visitL2F(L2F obj) {
	}

	public void visitL2I(L2I obj) {
	}

	public void visitLADD(LADD obj) {
	}

	public void visitLALOAD(LALOAD obj) {
	}

	public void visitLAND(LAND obj) {
	}

	public void visitLASTORE(LASTORE obj) {
	}

	public void visitLCMP(LCMP obj) {
	}

	public void visitLCONST(LCONST obj) {
	}

	public void visitLDC(LDC obj) {

	}

	public void visitLDC2_W(LDC2_W obj) {
	}

	public void visitLDIV(LDIV obj) {
	}

	public void visitLLOAD(LLOAD obj) {
	}

	public void visitLMUL(LMUL obj) {
	}

	public void visitLNEG(LNEG obj) {
	}

	public void visitLOOKUPSWITCH(LOOKUPSWITCH obj) {
	}

	public void visitLOR(LOR obj) {
	}

	public void visitLREM(LREM obj) {
	}

	public void visitLRETURN(LRETURN obj) {
	}

	public void visitLSHL(LSHL obj) {
	}

	public void visitLSHR(LSHR obj) {
	}

	public void visitLSTORE(LSTORE obj) {
	}

	public void visitLSUB(LSUB obj) {
	}

	public void visitLUSHR(LUSHR obj) {
	}

	public void visitLXOR(LXOR obj) {
	}

	public void visitLoadInstruction(LoadInstruction obj) {
	}

	public void visitLocalVariableInstruction(LocalVariableInstruction obj) {
	}

	public void visitMONITORENTER(MONITORENTER obj) {
	}

	public void visitMONITOREXIT(MONITOREXIT obj) {
	}

	public void visitMULTIANEWARRAY(MULTIANEWARRAY obj) {
	}

	/**
	 * The allocated class is built by visitLoadClass, which accept also calls for NEW.
	 */
	public void visitNEW(NEW obj) {
	}

	public void visitNEWARRAY(NEWARRAY obj) {
	}

	public void visitNOP(NOP obj) {
	}

	public void visitPOP(POP obj) {
	}

	public void visitPOP2(POP2 obj) {
	}

	public void visitPUTFIELD(PUTFIELD obj) {
	}

	public void visitPUTSTATIC(PUTSTATIC obj) {
	}

	public void visitPopInstruction(PopInstruction obj) {
	}

	public void visitPushInstruction(PushInstruction obj) {
	}

	public void visitRET(RET obj) {
	}

	public void visitRETURN(RETURN obj) {
	}

	public void visitReturnInstruction(ReturnInstruction obj) {
	}

	public void visitSALOAD(SALOAD obj) {
	}

	public void visitSASTORE(SASTORE obj) {
	}

	public void visitSIPUSH(SIPUSH obj) {
	}

	public void visitSWAP(SWAP obj) {
	}

	public void visitSelect(Select obj) {
	}

	public void visitStackConsumer(StackConsumer obj) {
	}

	public void visitStackInstruction(StackInstruction obj) {
	}

	public void visitStackProducer(StackProducer obj) {
	}

	public void visitStoreInstruction(StoreInstruction obj) {
	}

	public void visitTABLESWITCH(TABLESWITCH obj) {
	}

	public void visitTypedInstruction(TypedInstruction obj) {
	}

	public void visitUnconditionalBranch(UnconditionalBranch obj) {
	}

	/**
	 * Last handler; like the others, it is a no-op that Visitor requires.
	 */
	public void visitVariableLengthInstruction(VariableLengthInstruction obj) {
	}

}
