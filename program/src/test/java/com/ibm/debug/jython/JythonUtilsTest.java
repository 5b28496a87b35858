/*
 * Checks two JythonUtils helpers on literal inputs: the breakpoint test passes a JFace Document
 * and a line number, and the prompt test wraps a pdb response in a JTString and reads back its
 * string.
 */
package com.ibm.debug.jython;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.jython.internal.engine.JTString;

import org.eclipse.jface.text.Document;
import org.junit.Test;

/**
 * Jython debugging helpers: where a breakpoint may stand in a module, and pdb responses read
 * without their prompts.
 */
public class JythonUtilsTest {

	@Test
	public void breakpointsOnlyOnCodeLines() {
		Document doc = new Document("import sys\n\n# comment\ntry:\n    x = 1\nexcept:\n    pass\n");
		assertTrue(JythonUtils.isValidBreakpointPosition(doc, 1));
		assertFalse(JythonUtils.isValidBreakpointPosition(doc, 2));
		assertFalse(JythonUtils.isValidBreakpointPosition(doc, 3));
		assertFalse(JythonUtils.isValidBreakpointPosition(doc, 4));
		assertTrue(JythonUtils.isValidBreakpointPosition(doc, 5));
		assertFalse(JythonUtils.isValidBreakpointPosition(doc, 6));
	}

	@Test
	public void responseLosesEveryTrailingPrompt() {
		// Two prompts follow the frame lines here, and both go along with the newline before them;
		// a response that is only a prompt becomes the empty string.
		JTString response = new JTString("> /tmp/a.py(3)?()\n-> x = 1\n(Pdb) \n(Pdb) ");
		assertEquals("> /tmp/a.py(3)?()\n-> x = 1", JythonUtils.removeTrailingPrompt(response).getString());
		assertEquals("", JythonUtils.removeTrailingPrompt(new JTString("(Pdb) ")).getString());
	}
}
