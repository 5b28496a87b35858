package com.ibm.etools.iseries.subsystems.qsys.prompter;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * Hidden parameters are left out of the command as it is logged and kept in the command history.
 */
public class ClUtilitiesTest {

	private static void setHiddenParameters(Properties properties) throws Exception {
		// The list is read from the plug-in's state location, which plain tests do not have.
		Field field = ClUtilities.class.getDeclaredField("HiddenParametersProperties"); //$NON-NLS-1$
		field.setAccessible(true);
		field.set(null, properties);
	}

	@After
	public void forgetHiddenParameters() throws Exception {
		setHiddenParameters(null);
	}

	@Test
	public void hiddenPositionalValueIsRemovedWhereItStands() throws Exception {
		Properties hidden = new Properties();
		hidden.setProperty("CHKKEY.POSITIONAL", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		setHiddenParameters(hidden);

		// The hidden second value also occurs inside the first one.
		assertEquals("CHKKEY SECRET2", ClUtilities.getCommandStringWithoutHiddenParameters("CHKKEY SECRET2 SECRET")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
