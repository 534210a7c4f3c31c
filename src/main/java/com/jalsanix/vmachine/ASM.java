package com.jalsanix.vmachine;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.constants.MathCharacters;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.command.CallCommand;
import com.jalsanix.vmachine.command.Command;
import com.jalsanix.vmachine.command.EvalCommand;
import com.jalsanix.vmachine.command.FunctionValueCommand;
import com.jalsanix.vmachine.command.FunctionVariableCommand;
import com.jalsanix.vmachine.command.GotoCommand;
import com.jalsanix.vmachine.command.IfCommand;
import com.jalsanix.vmachine.command.LAB;
import com.jalsanix.vmachine.command.LabCommand;
import com.jalsanix.vmachine.command.Proc;
import com.jalsanix.vmachine.command.ProcedureCommand;
import com.jalsanix.vmachine.command.ValueCommand;
import com.jalsanix.vmachine.command.VariableCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueBegin;
import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.errors.OperationException;
import com.jalsanix.vmachine.errors.OperationStop;
import com.jalsanix.vmachine.io.ASMInputOutput;
import com.jalsanix.vmachine.memory.Memory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stack interpreter. Script lines are parsed once into one flat command list, and procedures are
 * index ranges within it. Execution uses an ArgumentLinkList as the operand stack.
 */
public class ASM {
	// ArrayList of all ASM commands, built from the lines of the script at
	// initialization. Evaluation runs over this ArrayList
	private ArrayList<Command> asmCommands;
	// index of current init command
	private int index = 0;
	// input output
	private ASMInputOutput asmIO = null;
	private StopCheck stopCheck = new StopCheck();
	// marker put into the argument list at method callMethod for
	// distinguishing function arguments
	private ValueBegin argBegin = new ValueBegin();
	// true while waiting for a value to be read
	private volatile boolean isWaitReading = false;
	private Value readingValue = null;
	// link of the main (outermost) procedure
	private Proc mainProcedure = null;

	// false while a script is running
	private Boolean finish = true;

	/**
	 * Blocks the calling thread, polling every 500 ms, until initReadingValue or stop clears the
	 * flag.
	 */
	public void waitReading() {
		isWaitReading = true;
		while (isWaitReading) {
			try {
				Thread.sleep(500l);
			}
			catch (Exception e) {
			}
		}
	}

	public void initReadingValue(Value value) {
		// Copies into the holder taken by the last READ or READLN.
		readingValue.value = value.value;
		isWaitReading = false;
	}

	// stop thread and method callMethod
	public void stop() {
		stopCheck.stop();
		isWaitReading = false;
	}

	/**
	 * build ArrayList of commands;
	 * 
	 * @param asmInit
	 *            scripts (assembler codes)
	 */
	public void initialise(String asmInit) {
		// Two passes collapse runs of up to four spaces into one, so split yields no empty words
		// for them.
		String[] asmProgms = asmInit.replace("  ", " ").replace("  ", " ").split("\n");
		// Starts at -1 because initialize increments index on entry.
		index = -1;
		asmCommands = new ArrayList<Command>();
		initialize(asmProgms, null);
	}

	/**
	 * This function fills the ArrayList. Every command is inserted via each line
	 * of main arguement asmProgms (contain array of source code lines)
	 * 
	 * @param asmProgms
	 *            source code lines
	 * @param prevProc
	 *            procedure containing the lines, or null for the outermost level
	 */
	private void initialize(String[] asmProgms, Proc prevProc) {
		// In nested calls this increment skips the PROC line that opened the level.
		index++;
		HashMap<String, LAB> hashLabs = new HashMap<String, LAB>();
		Memory memory = null;
		if (prevProc != null)
			memory = prevProc.memory;
		while (index < asmProgms.length) {
			stopCheck.throwExceptionIfStop();
			// This is the index the command will get in asmCommands; labels and procedure ends
			// refer to it.
			Integer currInd = asmCommands.size();
			// Check if current line is a value of function
			// The line contains start of value of function
			if (asmProgms[index].startsWith("@s-")) {
				ValueCommand command = new ValueCommand(asmProgms[index].substring(3));
				asmCommands.add(command);
				index++;
				continue;
			}
			// Check if current line is a value of function
			// The line contains end of value of function
			if (asmProgms[index].endsWith("-s@")) {
				ValueCommand command = new ValueCommand(asmProgms[index].substring(0, asmProgms[index].length() - 3));
				asmCommands.add(command);
				index++;
				continue;
			}
			// split current line in a procedure of (" ")
			String[] asmWords = asmProgms[index].trim().split(" ");
			// get an command based on first word (asmWords[0])
			Command command = getCommand(currInd, prevProc, asmWords);
			// if command is null, current object will be checked as variable
			if (command == null && memory != null) {
				// controlled variable object is exist or not will be checked
				// when script is running
				command = new VariableCommand(asmWords[0], prevProc);
			}
			if (command == null) {
				// create empty command that is mean it doesn't any
				// operation
				command = new ValueCommand();
			}
			asmCommands.add(command);

			switch (command.getCommand()) {
				case PROC :
					if (prevProc == null) {
						mainProcedure = command.getProc();
					}
					// The recursion consumes lines up to the matching PROCEND and returns with
					// index on it. The index++ below then moves past it.
					initialize(asmProgms, command.getProc());
					break;
				case CALL :
					// assign ProcName of CallCommand
					command.setProcName(asmWords[1]);
					break;
				case VARDEF :
					String[] variableNames = asmWords[1].replace(";", ",").split(",");
					for (String name : variableNames) {
						memory.createLinkToLocalVariable(name);
					}
					break;
				case PROCEND :
					// callMethod runs up to this index exclusive, and the PROC case jumps to it to
					// skip the body.
					prevProc.endIndex = currInd;
					return;
				case LAB :
					// Labels are local to one procedure level. A GOTO or IF seen before its LAB
					// gets a placeholder LAB(-1), which this later fills through setIndex. The
					// jump shares that object, so it sees the final index.
					if (hashLabs.get(asmWords[1]) == null) {
						LAB lab = new LAB(currInd);
						hashLabs.put(asmWords[1], lab);
						command.setLAB(lab);
					}
					else {
						hashLabs.get(asmWords[1]).setIndex(currInd);
					}
					break;
				case GOTO :
				case IF :
					if (hashLabs.get(asmWords[1]) == null) {
						hashLabs.put(asmWords[1], new LAB(-1));
					}
					command.setLAB(hashLabs.get(asmWords[1]));
					break;
				default :
					break;
			}
			index++;
		}
	}

	/**
	 * method that will call main procedure to be calculated
	 * 
	 * @param methodName
	 * @return
	 */
	public Value callMethod(String methodName) {
		finish = false;
		Value result = null;
		Throwable exp = null;
		try {
			result = callMethod(mainProcedure, mainProcedure.memory);
		}
		catch (Throwable e) {
			exp = e;
			exp.printStackTrace();
		}
		finish = true;
		if (exp == null && asmIO != null) {
			asmIO.finish();
		}
		else if (asmIO != null) {
			// Failures become user messages. An out-of-range index reports a wrong matrix index,
			// and a stop reports stoped and returns null.
			if (exp instanceof ArrayIndexOutOfBoundsException) {
				asmIO.catchError(new OperationException(R.string.WRON_MATRIX_INDEX));
			}
			else if (exp instanceof OperationException) {
				asmIO.catchError((OperationException) exp);
			}
			else if (exp instanceof OperationStop) {
				asmIO.stoped();
				return null;
			}
			else {
				asmIO.catchError(new OperationException(R.string.UNDEFINED));
			}
		}
		return result;
	}

	public boolean isFinish() {
		return finish;
	}

	/**
	 * this will make evaluate ASM commands in range of one procedure limits
	 * (begin and end index) in asmCommands that is array list of whole
	 * procedures
	 * 
	 * @param procedure
	 *            procedure to evaluate
	 * @param memory
	 *            memory of the procedure call
	 * @return
	 */
	private Value callMethod(Proc procedure, Memory memory) {
		ArgumentLinkList argLinkList = new ArgumentLinkList();
		// Runs strictly between the PROC and PROCEND commands. A jump sets i to the label's index,
		// so execution resumes at the command after the label.
		for (int i = procedure.beginIndex + 1; i < procedure.endIndex; i++) {
			stopCheck.throwExceptionIfStop();
			Command command = asmCommands.get(i);
			switch (command.getCommand()) {
				case ARGBEGIN :
					// add argument begin at list that marks where the
					// arguments of a call start
					argLinkList.add(argBegin);
					break;
				case PROC :
					// skip to calculate because it is defined
					i = command.getProc().endIndex;
					break;
				case VARDEF :
					// skip to calculate because it is defined
					break;
				case PROCEND :
					// skip to calculate because it is defined
					break;
				case GOTO :
					i = command.getLAB().getIndex();
					break;
				case IF :
					Value val = argLinkList.getLast();
					argLinkList.removeLast();
					// Pops the condition and jumps only when it equals 0.0. Any nonzero value
					// falls through.
					if (val.getDouble().equals(0.0)) {
						i = command.getLAB().getIndex();
					}
					break;
				case CALL :
					// calculate arguments of called procedure (callMethod) and
					// put the result into list when is called
					callProcedure(command, argLinkList, memory);
					break;
				case RETURN :
					// get result from argument list
					if (argLinkList.size() < 1) {
						return null;
					}
					return argLinkList.getLast();
				// assign the last value to the variable below it
				case EQUAL :
					Value val1 = argLinkList.getLast();
					argLinkList.removeLast();
					Value val2 = argLinkList.getLast();
					argLinkList.removeLast();
					// A copied procedure takes the name of the variable it is assigned to.
					if (val1.isProc()) {
						// case when value is PROC
						String name = val2.getVariable().getName();
						val2.value = val1.clone();
						val2.getProc().name = name;
					}
					else {
						// default case
						val2.value = val1.clone();
					}
					break;
				case FUNC :
					ASM.Function f = command.getValue().getFunction().createFunction(memory);
					argLinkList.add(new Value(f));
					break;
				case VAL :
					// a constant is pushed as a new holder, so no command changes it
					argLinkList.add(new Value(command.getValue().value));
					break;
				case VAR :
				case VARP :
					// this will add Variable(holder) of value
					argLinkList.add(command.getVariable(memory));
					break;
				case CLEAR :
					asmIO.clear();
					break;
				case GRAPH :
					// collect functions up to the argument begin and draw them
					if (asmIO != null) {
						List<Function> funcList = new ArrayList<Function>();
						// Pops functions down to the argument-begin marker, then the marker, and
						// then one more element below it.
						while (!argLinkList.getLast().isBegin()) {
							funcList.add(argLinkList.getLast().getFunction());
							argLinkList.removeLast();
						}
						argLinkList.removeLast();
						asmIO.graph(funcList);
						// drop the element below the argument begin
						argLinkList.removeLast();
					}
					break;
				case PRINT :
					// set value of element at end at list into displayer
					if (asmIO != null && argLinkList.size() > 0) {
						asmIO.print(argLinkList.getLast());
					}
					break;
				case PRINTLN :
					if (asmIO != null && argLinkList.size() > 0) {
						asmIO.println(argLinkList.getLast());
					}
					break;
				case READ :
					readingValue = argLinkList.getLast();
					argLinkList.removeLast();
					asmIO.read(readingValue, null);
					break;
				case READLN :
					readingValue = argLinkList.getLast();
					argLinkList.removeLast();
					asmIO.readln(readingValue, null);
					break;
				case SLEEP :
					Value valTime = argLinkList.getLast();
					argLinkList.removeLast();
					try {
						sleep(valTime.getDouble());
					}
					catch (Exception e) {
					}
					break;
				default :
					// All other commands act on the stack through the command object of their enum
					// constant.
					if (command.getCommand().command != null) {
						// default mechanism for evaluating values if it is not
						// defined manually
						command.getCommand().command.eval(argLinkList, command.getCommand(), memory, stopCheck);
					}
					break;
			}
		}
		return null;
	}

	/**
	 * calls a procedure with the arguments from the argument list and puts
	 * its result into the list
	 * @param command
	 * @param argLinkList
	 * @param memory
	 */
	private void callProcedure(Command command, ArgumentLinkList argLinkList, Memory memory) {
		// The name gets the arity appended, e.g. "f" with 2 arguments above the marker becomes
		// "f(2)". Once set, it is kept on later runs of the same command.
		if (!command.getProcName().endsWith(")")) {
			command.setProcName(command.getProcName() + "(" + argLinkList.getFuncArgSize() + ")");
		}
		Proc procedure;
		Variable var = command.getVariable(memory);
		if (var == null) {
			// The error text shows the arity as "f(...args[2])".
			String procStr = command.getProcName().replace("(" + argLinkList.getFuncArgSize() + ")",
					"(..." + "args[" + argLinkList.getFuncArgSize() + "])");
			throw new OperationException(procStr, R.string.CALLING_UNDEFINED_FUNCTION);
		}
		procedure = var.getProc();
		// Each call runs in fresh memory derived from the caller's.
		memory = procedure.createMemory(memory);
		try {
			// takes variable. When this procedure at callMethod, all variables have to be created localy
			if (procedure.argSize() > 0) {
				// Parameters are filled from the last one backwards, because the last argument is
				// on top. Values are cloned so the callee cannot write into the caller's holders.
				for (int j = procedure.vars.length - 1; j > -1; j--) {
					Variable v = procedure.vars[j].getVariable(memory);
					v.value = argLinkList.getLast().clone();
					argLinkList.removeLast();
				}
			}
			if (argLinkList.getLast().isBegin()) {
				argLinkList.removeLast();
			}
			Value value = callMethod(procedure, memory);
			// put the result at the end of the argument list
			if (value != null) {
				argLinkList.add(value);
			}
		}
		catch (OperationException e) {
			// The error is wrapped with this procedure's text, so nested failures carry the call
			// chain.
			throw new OperationException(procedure.getFunctionCalc(), e);
		}
		catch (OperationStop | ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		catch (Throwable e) {
			throw new OperationException(procedure.getFunctionCalc(), R.string.UNDEFINED);
		}
	}

	/**
	 * method pause current thread and time want to sleep it
	 * 
	 * @param d
	 *            seconds
	 */
	private void sleep(Double d) {
		double startTime = System.currentTimeMillis();
		// d is in seconds: 1.5 waits 1500 ms. It polls every 5 ms, so a stop takes effect within
		// about 5 ms.
		double endTime = startTime + d * 1000;

		while (System.currentTimeMillis() < endTime) {
			stopCheck.throwExceptionIfStop();
			try {
				Thread.sleep(5l);
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * this will used to get command from instruction at ASMCommands or get
	 * value from text
	 * 
	 * @param ind
	 *            index of command in asmCommands
	 * @param currProc
	 *            link of procedure, which has a command
	 * @param asmWords
	 *            words of the line, that will parsed to an command
	 * @return
	 */
	private Command getCommand(Integer ind, Proc currProc, String[] asmWords) {

		ASMCommand cm = ASMCommand.getCommand(asmWords[0]);
		if (cm != null) {
			switch (cm) {
				case PROC :
					// The return type is an optional third word, or "" when absent.
					String procReturnType = (asmWords.length > 2) ? asmWords[2] : "";
					return new ProcedureCommand(ind, asmWords[1], procReturnType, currProc);
				case CALL :
					return new CallCommand();
				case LAB :
					return new LabCommand();
				case GOTO :
					return new GotoCommand();
				case IF :
					return new IfCommand();
				case FUNC :
					// FUNC resolves the procedure stored under the name with arity 1, e.g. "f(1)".
					Memory.Link l = currProc.memory.getLinkToVariable(asmWords[1] + "(1)");
					Proc proc = (Proc) currProc.memory.getVariable(l).value;
					return new FunctionValueCommand(new ASM.Function(this, proc));
				case VARP :
					return new FunctionVariableCommand(asmWords[1], currProc);
				default :
					return new EvalCommand(cm);
			}
		}
		// check if command is a value command
		try {
			// A word that is not a command becomes a constant if it parses as a number. Otherwise
			// the method returns null.
			Object value = getDouble(asmWords[0]);
			return new ValueCommand(value);
		}
		catch (Exception e) {
		}
		return null;
	}

	public void setASMOut(ASMInputOutput asm) {
		this.asmIO = asm;
	}

	/**
	 * method Convert string to double; recognises true/false and angles in
	 * degrees, minutes and seconds
	 * 
	 * @param value
	 * @return
	 */
	private static Object getDouble(String value) {
		// true and false map to 1.0 and 0.0.
		if (value.equals("true")) {
			return 1.0;
		}
		if (value.equals("false")) {
			return 0.0;
		}
		// Without angle marks the word must be a plain double. A parse failure throws, and
		// getCommand treats that as not a value.
		if (value.indexOf(MathCharacters.DEGRE) == -1 && value.indexOf(MathCharacters.DEGRE_MIN) == -1 && value.indexOf(MathCharacters.DEGRE_SEC) == -1) {
			return Double.valueOf(value);
		}
		double ret = 0;

		String activeStr = "";
		// Degrees, minutes and seconds are summed in radians: "30°30'" gives 0.523599 + 0.008727 ≈
		// 0.532325. Digits after the last mark are ignored.
		for (char ch : value.toCharArray()) {
			switch (ch) {
				case MathCharacters.DEGRE :
					ret += Double.parseDouble(activeStr) * Math.PI / 180.0;
					activeStr = "";
					break;
				case MathCharacters.DEGRE_MIN :
					ret += Double.parseDouble(activeStr) * Math.PI / 180.0 / 60.0;
					activeStr = "";
					break;
				case MathCharacters.DEGRE_SEC :
					ret += Double.parseDouble(activeStr) * Math.PI / 180.0 / 60.0 / 60.0;
					activeStr = "";
					break;
				default :
					activeStr += ch;
			}
		}
		return ret;
	}

	/**
	 * Callable handle on a procedure. createFunction gives each FUNC evaluation its own memory,
	 * which is shared by all calls through that handle.
	 */
	public static class Function {

		private ASM asm = null;
		private Proc proc;
		private Memory memory;

		private Function(ASM asm, Proc proc) {
			this.asm = asm;
			this.proc = proc;
		}

		private Function createFunction(Memory memory) {
			Function f = new Function(asm, proc);
			f.memory = proc.createMemory(memory);
			return f;
		}

		public Value call(Object... args) {
			if (proc.argSize() > 0) {
				// Arguments bind in reverse: call(a, b) with two parameters sets vars[0]=b and
				// vars[1]=a. Values are assigned as passed, not cloned.
				int j = args.length - 1;
				for (int i = 0; i < proc.vars.length; i++) {
					Variable v = proc.vars[i].getVariable(memory);
					v.value = args[j];
					j--;
				}
			}
			return asm.callMethod(proc, memory);

		}

	}

}
