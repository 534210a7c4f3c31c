/*
 * Stack of Value holders linked from the top down, with a count; getFuncArgSize counts entries
 * down to the nearest begin marker.
 */
package com.jalsanix.vmachine;

import com.jalsanix.vmachine.element.holders.Value;

public class ArgumentLinkList {
	protected Link last = null;
	private int size = 0;

	public void add(Value elm) {
		Link l = new Link(elm);
		l.prev = last;
		last = l;
		size++;
	}

	/**
	 * Removing from an empty list does nothing and the size stays 0.
	 */
	public void removeLast() {
		if (last != null) {
			last = last.prev;
			size--;
		}
	}

	public int getFuncArgSize() {
		int ret = 0;
		Link l = last;
		while (!l.elm.isBegin()) {
			ret++;
			l = l.prev;
			// Reaching the bottom without a marker counts every element.
			if (l == null) {
				break;
			}
		}
		return ret;
	}

	public int size() {
		return size;
	}

	public Value getLast() {
		if (last == null) {
			return null;
		}
		return last.elm;
	}

	private static class Link {
		private Link prev = null;
		private Value elm = null;

		private Link(Value elm) {
			this.elm = elm;
		}

	}

}
