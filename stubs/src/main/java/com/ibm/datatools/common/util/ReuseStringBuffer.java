// Stand-in for the data tools' common utilities (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.util;

/**
 * A string buffer taken from a per-thread pool and given back by {@link #toString(ReuseStringBuffer)}.
 */
public class ReuseStringBuffer {

	private static final ThreadLocal<ReuseStringBuffer> pool = new ThreadLocal<ReuseStringBuffer>();

	private final StringBuilder text = new StringBuilder(64);

	private ReuseStringBuffer() {
	}

	/** @return an empty buffer, the thread's pooled one when it is free */
	public static ReuseStringBuffer getBuffer() {
		ReuseStringBuffer b = pool.get();
		if (b == null)
			return new ReuseStringBuffer();
		pool.remove();
		return b;
	}

	/** @return the text of the buffer, which is emptied and given back to the pool */
	public static String toString(ReuseStringBuffer buffer) {
		String s = buffer.text.toString();
		buffer.text.setLength(0);
		pool.set(buffer);
		return s;
	}

	public ReuseStringBuffer append(String s) {
		text.append(s);
		return this;
	}

	public ReuseStringBuffer append(char c) {
		text.append(c);
		return this;
	}

	public String toString() {
		return text.toString();
	}
}
