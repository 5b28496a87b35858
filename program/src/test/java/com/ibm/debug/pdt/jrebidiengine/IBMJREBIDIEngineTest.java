package com.ibm.debug.pdt.jrebidiengine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Variable values shown visually and typed back in visual order, as the BIDI dialogs do. */
public class IBMJREBIDIEngineTest {

	/** Hebrew "shalom" in logical order. */
	private static final String HEBREW = "\u05E9\u05DC\u05D5\u05DD";

	@Test
	public void rightToLeftRunIsReversedAndComesBack() {
		IBMJREBIDIEngine engine = new IBMJREBIDIEngine();
		String logical = "NAME = " + HEBREW + " END";
		String visual = engine.convertLogicalToVisual(logical);
		assertEquals("NAME = \u05DD\u05D5\u05DC\u05E9 END", visual);
		assertEquals(logical, engine.convertVisualToLogical(visual, false));
	}

	@Test
	public void lamAlefLigaturesAreExpanded() {
		IBMJREBIDIEngine engine = new IBMJREBIDIEngine();
		assertEquals("\u0644\u0627\u0644\u0623", engine.expandLamAlefsForDisplay("\uFEFB\uFEF7"));
	}
}
