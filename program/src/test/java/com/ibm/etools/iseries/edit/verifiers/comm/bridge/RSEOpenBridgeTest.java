package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostDatabaseField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * The verifier bridge asks the host for the fields of a record format and for the lines of a
 * member; it answers with a control block, or with a status code alone when the host lacks them.
 */
public class RSEOpenBridgeTest {

	private static IBMiConnection connection(String name) throws Exception {
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-bridge").toString()); //$NON-NLS-1$
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(name, ibmi, name, name.toLowerCase() + ".example", ""); //$NON-NLS-1$ //$NON-NLS-2$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DATA", "Data"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createSourceFile("DATA", "QDDSSRC", 92, 37, "DDS sources"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return connection;
	}

	@Test
	public void fieldListOfARecordFormatIsFetchedOncePerConversation() throws Exception {
		IBMiConnection connection = connection("BRIDGE1"); //$NON-NLS-1$
		IQSYSFile file = (IQSYSFile) connection.getObject("DATA", "QDDSSRC", "*FILE", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		JavaToCOutputStream out = new JavaToCOutputStream(new ByteArrayOutputStream());

		ADEControlBlock cb = RSEOpenList.retrieveFieldList(out, connection, file, "QDDSSRC", false); //$NON-NLS-1$
		assertNotNull(cb);
		IISeriesHostDatabaseField[] fields = cb.getLSFIELDStruct()._databaseFields;
		assertEquals(3, fields.length);
		assertEquals("SRCSEQ", fields[0].getName()); //$NON-NLS-1$
		assertEquals("SRCDTA", fields[2].getName()); //$NON-NLS-1$

		// the same conversation answers from its cache, another one asks the host again
		assertSame(fields, ISeriesFieldCache.getInstance(out).findFieldList("data", "qddssrc", "qddssrc")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertSame(fields, RSEOpenList.retrieveFieldList(out, connection, file, "QDDSSRC", true).getLSFIELDStruct()._databaseFields); //$NON-NLS-1$
		assertNull(ISeriesFieldCache.getInstance(new JavaToCOutputStream(new ByteArrayOutputStream())).findFieldList("DATA", "QDDSSRC", "QDDSSRC")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void missingMemberAnswersStatusOnly() throws Exception {
		IBMiConnection connection = connection("BRIDGE2"); //$NON-NLS-1$
		RSEOpenGet get = new RSEOpenGet("DATA/QDDSSRC(NOSUCH)", 0x400L); //$NON-NLS-1$
		assertEquals(false, get.getIncludePrefixArea());
		get.loadRemoteMember(connection);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		assertNull(get.write(new JavaToCOutputStream(bytes)));
		assertEquals(4, bytes.size());
		assertEquals(295, DataConversionStaticHelpers.cLongToJavaInt(bytes.toByteArray(), 0));
	}

	@Test
	public void sequenceNumbersAreSixDigitsFollowedByBlankOrDigit() {
		RSEOpenGet get = new RSEOpenGet("DATA/QDDSSRC(A)", 0L); //$NON-NLS-1$
		assertEquals(true, get.getIncludePrefixArea());
		assertEquals(1, get.hasSequenceNumbers(new String[] { "000100      A          R REC", "000000 A" })); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(0, get.hasSequenceNumbers(new String[] { "     A          R REC" })); //$NON-NLS-1$
		assertEquals(0, get.hasSequenceNumbers(new String[] { "00010XA" })); //$NON-NLS-1$
		assertEquals(0, get.hasSequenceNumbers(new String[] { "12345" })); //$NON-NLS-1$
	}
}
