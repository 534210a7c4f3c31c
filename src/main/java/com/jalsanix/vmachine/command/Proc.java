/*
 * Describes one procedure: a name carrying its argument count, a command range, a Memory layer
 * chained to the enclosing procedure's memory, argument commands, and links to the procedures
 * declared in it. The constructor registers the procedure in its own memory and, when nested, in
 * the parent's. createMemory later builds a fresh memory for each run and carries the declared
 * procedure values into it.
 */
package com.jalsanix.vmachine.command;

import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.memory.Memory;

import java.util.ArrayList;
import java.util.List;

public class Proc {
    public String name = null;         //имя процедуры вида: main(3) - с указанием количества аргументов
    public int beginIndex = -1;
    public int endIndex = -1;
    public Memory memory = null;            //массив переменных самой процедуры + аргументы
    public List<Memory.Link> procsHolder = null;        //ссылки на процедуры, объявленные в этой процедуре
    public VariableCommand[] vars;

    private Proc() {
    }

    //prevProc - процедура, внутри которой объявлена эта, или null
    public Proc(Integer commandIndex, String name, String args, Proc prevProc) {
        this.name = name;
        this.beginIndex = commandIndex;
        procsHolder = new ArrayList<>();

        int memorySize = 4;
        if (prevProc == null) {
            memory = new Memory(null, memorySize);
        } else {
            memory = new Memory(prevProc.memory, memorySize);
        }

        // Arguments must be initialized before the suffix is added, because argSize reads vars.
        // For example, name "f" with args "x,y" becomes "f(2)", and with null or empty args it
        // becomes "f(0)".
        if (args != null && !args.isEmpty()) {
            initArguments(args);
        }
        this.name += "(" + argSize() + ")";
        // Stores this Proc, under its suffixed name, as a variable value in its own memory and,
        // when nested, in the enclosing procedure's memory.
        addProcedure(this);
        if (prevProc!=null) {
            prevProc.addProcedure(this);
        }
    }

    /**
     * If a local link for the name already exists, it is reused and the stored procedure is
     * overwritten. The link is still appended to procsHolder, so a redeclared name appears there
     * twice.
     */
    private void addProcedure(Proc proc) {
        Memory.Link link = memory.getLinkToLocalVariable(proc.name);
        if (link == null) {
            link = memory.createLinkToLocalVariable(proc.name);
        }

        Variable procedure = memory.getVariable(link);
        procedure.value = proc;
        procsHolder.add(link);
    }




    /**
     * Names are split on commas without trimming, so "x, y" yields " y" as the second name. Each
     * name gets a local link in this procedure's memory and a VariableCommand, in list order.
     */
    private void initArguments(String args) {
        String[] argNames = args.split(",");
        vars = new VariableCommand[argNames.length];
        for (int i = 0; i < argNames.length; i++) {
            memory.createLinkToLocalVariable(argNames[i]);
            vars[i] = new VariableCommand(argNames[i], this);
        }
    }

    //создаем память для выполнения процедуры и копируем в нее объявленные процедуры
    public Memory createMemory(Memory memory) {
        // The new layer takes this procedure's last layer size and chains to the given memory.
        // Only the declared procedures' values are copied in from the declaration memory; other
        // variables are not carried over.
        Memory procMemory = new Memory(memory, this.memory.lastLayerSize());
        for (Memory.Link link : procsHolder) {
            procMemory.addVariable(link);
            procMemory.getVariable(link).value = this.memory.getVariable(link).value;
        }
        return procMemory;
    }

    public Integer argSize() {
        return vars == null ? 0 : vars.length;
    }

    /**
     * Shallow copy: memory, procsHolder and vars are shared with the original, so a change made
     * through one shows in the other.
     */
    @Override
    public Proc clone() {
        Proc clone = new Proc();
        clone.name = this.name;
        clone.beginIndex = this.beginIndex;
        clone.endIndex = this.endIndex;
        clone.memory = this.memory;
        clone.procsHolder = this.procsHolder;
        clone.vars = this.vars;
        return clone;
    }

    @Override
    public String toString() {
        return "Proc{name='" + name + '\'' + '}';
    }

    /**
     * Replaces the count suffix with the parameter names, e.g. "f(2)" with arguments x and y gives
     * "f(x,y)", and "g(0)" gives "g()".
     */
    public String getFunctionCalc() {
        if (this.argSize() > 0) {
            String funcTemplate = vars[0].name;
            for (int a = 1; a < vars.length; a++) {
                funcTemplate = funcTemplate + "," + vars[a].name;
            }
            return this.name.replace("(" + argSize() + ")", "(" + funcTemplate + ")");
        } else {
            return this.name.replace("(" + argSize() + ")", "()");
        }
    }
}
