/*
 * Common interface of one prepared VM instruction: getCommand tells its kind. Each implementation
 * serves only the accessors for that kind and leaves the rest as no-ops returning null or 0.
 */
package com.jalsanix.vmachine.command;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.memory.Memory;

public interface Command {
    ASMCommand getCommand();

    void setInt(int value);

    int getInt();

    String getProcName();

    void setProcName(String name);

    Variable getVariable(Memory memory);

    void setLAB(LAB lab);

    LAB getLAB();

    void setValue(Value value);

    Value getValue();

    Proc getProc();
}
