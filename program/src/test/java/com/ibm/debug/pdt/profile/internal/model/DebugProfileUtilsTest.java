package com.ibm.debug.pdt.profile.internal.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The Language Environment options that a debug profile sends. */
public class DebugProfileUtilsTest {

	@Test
	public void removingAStartupKeyThatComesFirstInENVARKeepsTheOtherValues() {
		assertEquals("ENVAR(\"A=1\"),TRAP(ON)", //$NON-NLS-1$
				DebugProfileUtils.removeStartupKey("ENVAR(\"EQA_STARTUP_KEY=K\",\"A=1\"),TRAP(ON)")); //$NON-NLS-1$
	}
}
