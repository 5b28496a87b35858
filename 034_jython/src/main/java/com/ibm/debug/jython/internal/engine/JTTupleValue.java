package com.ibm.debug.jython.internal.engine;

/**
 * A Jython tuple: a fixed sequence of values.
 */
public class JTTupleValue extends JTValue {
	private JTValue[] fItems;

	public JTTupleValue(JTValue[] items) {
		fItems = items == null ? new JTValue[0] : items.clone();
	}

	public int size() {
		return fItems.length;
	}

	public JTValue get(int index) {
		return fItems[index];
	}
}
