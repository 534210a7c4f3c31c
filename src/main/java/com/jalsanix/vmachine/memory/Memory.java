/*
 * Memory keeps a chain of variable scopes that the machine resolves by position. Each frame holds
 * its own list of variables, seeded with pi, the pi symbol, e and the complex i, and points
 * outward to its parent through prevMemory. A Link records a name, how many frames outward it
 * lives (layer) and its slot index. Lookups and creation produce Links, and getMemory turns a
 * layer back into a frame so getVariable and addVariable can reach the slot.
 */
package com.jalsanix.vmachine.memory;

import com.jalsanix.constants.MathCharacters;
import com.jalsanix.view.draw.elements.FastList;
import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.element.types.ValueComplex;

public class Memory {

    public Memory prevMemory = null;
    private FastList<Variable> vars = new FastList<>();

    public Memory(Memory prevMemory, Integer capacity){
        this.vars =  new FastList<Variable>(capacity);

        // add constant
        vars.add(new Variable("pi", Math.PI));
        vars.add(new Variable(MathCharacters.PI, Math.PI));
        vars.add(new Variable("e", Math.E));
        vars.add(new Variable("i", ValueComplex.getValue(0.0, 1.0)));

        if(prevMemory == null) return;

        this.prevMemory = prevMemory;
    }

    /// GET VARIABLE //////////////////////

    public Link getLinkToLocalVariable(String name){
        // Scans from the end, so a later variable with the same name shadows an earlier one,
        // including the seeded constants; null slots are skipped.
        for (int i = vars.size() - 1; i > -1; i--) {
            Variable tmp = vars.get(i);
            if(tmp == null) continue;
            if(tmp.getName().equals(name)) return new Link(name, 0 , i);
        }
        return null;
    }

    public Link getLinkToVariable(String name){
        // Counts frames walked: 0 is this frame, 1 its parent, and so on; the Link stores this
        // count rather than a frame reference.
        Integer layer = 0;
        Memory curMem = this;
        while (curMem != null){
            for (int i = curMem.vars.size() - 1; i > -1; i--) {
                Variable tmp = curMem.vars.get(i);
                if(tmp == null) continue;
                if(tmp.getName().equals(name)) return new Link(name, layer , i);
            }
            layer++;
            curMem = curMem.prevMemory;
        }
        return null;
    }

    public Variable getVariable(Link link) {
        Memory mem = getMemory(link.layer);
        if(mem == null) return null;

        return mem.vars.get(link.index);
    }



    /// ADD VARIABLE TO MEMORY ////////////////////////////

    public Link createLinkToLocalVariable(String name) {
        Variable variable = new Variable(name);
        // The index is the size before the add, which is exactly where the new variable lands.
        Link link = new Link(name, 0, vars.size());
        vars.add(variable);

        return link;
    }

    public Link createLinkToGlobalVariable(String name) {
        Memory curMem = this;
        Integer layer = 0;
        // Walks to the root frame; with two ancestors layer ends at 2 and the variable is appended
        // to the root.
        while (true){
            Memory prevMem = curMem.prevMemory;
            if(prevMem == null) break;
            layer++;
            curMem = prevMem;
        }
        Link link;
        link = curMem.createLinkToLocalVariable(name);
        link.layer = layer;

        return link;
    }

    public Variable addVariable(Link link) {
        Memory mem = getMemory(link.layer);
        if(mem == null) return null;

        Variable variable = new Variable(link.name);
        // Overwrites the existing slot with a fresh Variable, dropping whatever value it held.
        mem.vars.set(link.index, variable);

        return variable;
    }




    public Memory getMemory(Integer layer){
        Memory curMem = this;
        Integer layer_ = 0;
        while (curMem != null){
            // Stops once past the target, so a negative layer returns null at once (0 > -1).
            if(layer_ > layer) break;
            if(layer_.intValue() == layer.intValue()) return curMem;
            layer_ ++;
            curMem = curMem.prevMemory;
        }
        return null;
    }




    @Override
    public String toString() {
        String tmpVar = "";
        for (int i = 0; i < vars.size(); i++){
            tmpVar += "(" + i + ")";
            if(vars.get(i) != null) tmpVar += vars.get(i).getName() + "=" + vars.get(i).value + ", ";
            else tmpVar += "null, ";
        }
        return "Memory{" +
                "prevMemory={" + prevMemory +
                "}, vars=[" + tmpVar + "]}";
    }

    /**
     * Counts only this frame's variables, not its parents'.
     */
    public Integer lastLayerSize() {
        return vars.size();
    }

    public static class Link{
        public Link(String name, Integer layer, Integer index){
            this.name = name;
            this.layer = layer;
            this.index = index;
        }

        private String name;
        private Integer layer = -1;
        private Integer index = -1;
    }
}
