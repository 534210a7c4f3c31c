/*
 * An unchecked exception type with no message, cause or fields.
 */
package com.jalsanix.vmachine.errors;

public class OperationStop extends RuntimeException {
	public OperationStop() {
	}
}
