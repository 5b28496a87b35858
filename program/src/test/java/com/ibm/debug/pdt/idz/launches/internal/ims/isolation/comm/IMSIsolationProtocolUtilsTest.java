/*
 * Checks that transactionsFromXML reads an IMSISOLATION reply into transaction models for the
 * given subsystem. An escaped ampersand in IMSPMMSG must come out as one whole value rather than
 * be cut at the entity.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model.IMSSubsystemModel;

/** The transactions of a host reply, read from its XML body. */
public class IMSIsolationProtocolUtilsTest {

	@Test
	public void aRoutingMessageWithAnEscapedCharacterIsReadWhole() throws Exception {
		byte[] body = ("<IMSISOLATION><IMSTRANINFO><IMSTRANTUPLE><IMSTRANNAME>TRAN1</IMSTRANNAME>"
				+ "<IMSPMMSG>PAY&amp;BILL</IMSPMMSG></IMSTRANTUPLE></IMSTRANINFO></IMSISOLATION>").getBytes(StandardCharsets.UTF_8);
		IMSSubsystemModel subsystem = new IMSSubsystemModel();
		subsystem.setID("IMSA");
		List<IIMSTransactionInfo> transactions = IMSIsolationProtocolUtils.transactionsFromXML("READ_TRANSACTION_INFO", subsystem,
				new ByteArrayInputStream(body), body.length);
		assertEquals(1, transactions.size());
		assertEquals("TRAN1", transactions.get(0).transactionName());
		// The entity becomes a plain ampersand, and the text on both sides of it is kept.
		assertEquals("PAY&BILL", transactions.get(0).pmMessage());
	}
}
