package com.ibm.etools.iseries.rse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.osgi.util.NLS;
import org.junit.Test;

import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServiceMessages;
import com.ibm.etools.iseries.connectorservice.ui.KerberosMessages;

/**
 * The message classes of the remote system views and the connector service: every text their
 * callers read is found in the class's properties bundle, and the texts bound with arguments take them.
 */
public class IBMiUIResourcesTest {

	private static void assertAllTextsLoaded(Class<? extends NLS> messages) throws IllegalAccessException {
		for (Field field : messages.getFields()) {
			int modifiers = field.getModifiers();
			if (field.getType() != String.class || !Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) continue;
			String value = (String) field.get(null);
			assertTrue(messages.getSimpleName() + "." + field.getName() + " has no text",
					value != null && !value.isEmpty() && !value.startsWith("NLS missing message"));
		}
	}

	@Test
	public void everyTextOfTheMessageClassesIsInItsBundle() throws IllegalAccessException {
		assertAllTextsLoaded(IBMiUIResources.class);
		assertAllTextsLoaded(ToolboxConnectorServiceMessages.class);
		assertAllTextsLoaded(KerberosMessages.class);
	}

	@Test
	public void tableTitlesTakeNameAndRowCounts() {
		// the whole table binds the name and the rows shown, a subset also the rows in all
		assertEquals("Objects in MYLIB (3)", NLS.bind(IBMiUIResources.ACTION_NFS_SHOWTABLEVIEWP_TITLE, new String[] { "MYLIB", "3" }));
		String subset = NLS.bind(IBMiUIResources.ACTION_NFS_SHOWSUBSETTABLEVIEWP_TITLE, new String[] { "MYLIB", "3", "10" });
		assertTrue(subset, subset.contains("MYLIB") && subset.contains("3 of 10"));
		String lock = NLS.bind(IBMiUIResources.MSG_UPLOAD_LOCK_NO_WRITE, new String[] { "MYLIB/QRPGLESRC(PGM1)", "host", "123456/USER/JOB" });
		assertTrue(lock, lock.contains("PGM1") && lock.contains("host") && lock.contains("123456/USER/JOB"));
	}
}
