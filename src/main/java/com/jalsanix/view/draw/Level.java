package com.jalsanix.view.draw;

/**
 * Operation order. Just for intenal calculations.
 */
public enum Level {
	VALUE, FIRST, SECCOND, LEVEL3, LEVEL4, LEVEL5, LEVEL6, LEVEL7, BEFORE_LAST, LAST;

	/**
	 * Earlier constants rank higher: VALUE gives 100, LAST gives 91, so reordering constants
	 * changes every order.
	 */
	public int getOrder() {
		return 100 - this.ordinal();
	}


}
