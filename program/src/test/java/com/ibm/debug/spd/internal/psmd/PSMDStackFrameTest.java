/*
 * Adding the value for index "2" marks the nested index "2,1" as not initialised ("0"). Index "20"
 * only shares its first character with "2", so it stays at "1".
 */
package com.ibm.debug.spd.internal.psmd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PSMDStackFrameTest {

	@Test
	public void anElementsValueResetsOnlyItsOwnNestedElements() {
		PSMDStackFrame frame = new PSMDStackFrame("1", "1", 0);
		frame.addVarDefine(new PSMDVarDefine("0.1", 0, "A", "", 1, 31, 30, "0"));
		for (String index : new String[] { "20", "2,1", "2" })
			frame.addVarValue(new PSMDVarValue("0.1", 1, 1, 1, 0, 0, 0, 0, 0, "E", 4, 4, 0, 0, index));

		PSMDVariable var = frame.getVariables().get(0);
		assertEquals("1", var.getInitedIndexes().get("20"));
		assertEquals("0", var.getInitedIndexes().get("2,1"));
	}
}
