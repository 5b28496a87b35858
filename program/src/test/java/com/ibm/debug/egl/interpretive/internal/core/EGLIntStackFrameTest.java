/*
 * Checks how EGLIntStackFrame matches the variables an engine reports to the ones it already
 * holds, so that a variable keeps its identity across suspensions and its change flag follows its
 * value. Calling initialize with a fresh engine frame stands for the next suspension. A variable
 * is matched by name and type, and a child is matched under its parent.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.etools.egl.debug.interpretive.EGLEngineStackFrame;
import com.ibm.etools.egl.debug.interpretive.EGLEngineVariable;

public class EGLIntStackFrameTest {

	private static EGLEngineStackFrame engineFrame() {
		// Every call gives an equal frame, so the stack frame sees the same frame on each
		// suspension.
		return new EGLEngineStackFrame(1, "pgm", "main", "EGLSource/pgm.egl", null, 10, false);
	}

	@Test
	public void variableKeptAcrossSuspensionFlagsItsChangedValue() throws Exception {
		EGLIntStackFrame frame = new EGLIntStackFrame(null, engineFrame(), null);
		EGLIntVariable first = frame.getCorrespondingVariable(new EGLEngineVariable("count", "INT", "1", null), null);
		assertFalse(first.hasChanged());
		// getLabel(true) shows the type in parentheses, and false leaves it out.
		assertEquals("count (INT) = 1", first.getLabel(true));

		// next suspension: the engine reports the same variable with a new value
		frame.initialize(engineFrame());
		EGLIntVariable second = frame.getCorrespondingVariable(new EGLEngineVariable("count", "INT", "2", null), null);
		assertSame(first, second);
		assertTrue(second.hasChanged());
		assertEquals("count = 2", second.getLabel(false));

		// the same name with another type is another variable
		frame.initialize(engineFrame());
		EGLIntVariable other = frame.getCorrespondingVariable(new EGLEngineVariable("count", "STRING", "2", null), null);
		assertNotSame(first, other);
		assertFalse(other.hasChanged());
	}

	@Test
	public void childVariablesAreKeyedUnderTheirParent() throws Exception {
		EGLEngineVariable field = new EGLEngineVariable("field", "CHAR", "abc", null);
		EGLEngineVariable rec = new EGLEngineVariable("rec", "MyRec", null, new EGLEngineVariable[] { field });
		EGLIntStackFrame frame = new EGLIntStackFrame(null, engineFrame(), null);
		EGLIntVariable parent = frame.getCorrespondingVariable(rec, null);
		EGLIntVariable child = frame.getCorrespondingVariable(field, parent);
		// The qualified name joins the parent's name and type, then the child's, with dots.
		assertEquals("rec.MyRec.field.CHAR", child.getQualifiedName());
	}
}
