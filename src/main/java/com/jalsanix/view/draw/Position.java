package com.jalsanix.view.draw;

public class Position {

	/**
	 * After arg
	 */
	public static final int AFTER = 2;
	/**
	 * Before arg
	 */
	public static final int BEFORE = 1;

}
