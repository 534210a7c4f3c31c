/*
 * An unchecked exception that holds Android string-resource ids and an optional plain-text label,
 * and builds its text only when getMessage is given a Context.
 */
package com.jalsanix.vmachine.errors;

import android.content.Context;

public class OperationException extends RuntimeException {

	private final static int EMPTY = 0 ;
	private int msgId = EMPTY ;
	private String func = null ;
	private int funcMsgId = EMPTY ;

	public OperationException (int msgId) {
		this.msgId = msgId ;
	}

	public OperationException (int funcMsgId, int msgId) {
		this.msgId = msgId ;
		this.funcMsgId = funcMsgId ;
	}

	public OperationException(String func, int msgId) {
		this.func = func ;
		this.msgId = msgId ;
	}
	
	/**
	 * Wraps an inner error under an outer label: the inner message id is kept and the inner label
	 * is appended on a new line, but the inner funcMsgId is not carried over.
	 */
	public OperationException(String func, OperationException oe){
		msgId = oe.msgId ;
		this.func = func ;
		if(oe.func != null)
			this.func += "\n" + oe.func ;
	}
	
	public int getMsgId(){
		return msgId ;
	}

	/**
	 * A resource label wins over the text label, and a zero id is skipped, so with nothing set the
	 * result is an empty string.
	 */
	public String getMessage(Context c) {
		String s = "" ;
		if(funcMsgId != EMPTY)
			s += c.getString(funcMsgId) + "\n" ;
		else if(func != null)
			s += func + "\n" ;
		if(msgId != EMPTY)
			s += c.getString(msgId) ;
		return s ;
	}
}
