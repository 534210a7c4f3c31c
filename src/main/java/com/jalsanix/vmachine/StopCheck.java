/*
 * Holds a stop request: after stop() is called, the next throwExceptionIfStop clears the flag and
 * throws OperationStop once.
 */
package com.jalsanix.vmachine;

import com.jalsanix.vmachine.errors.OperationStop;

public class StopCheck {

	private volatile Boolean isStop = false;

	public void throwExceptionIfStop() {
		if (isStop) {
			isStop = false;
			throw new OperationStop();
		}
	}

	protected void stop() {
		isStop = true;
	}

}
