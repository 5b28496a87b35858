/*
 * Runs IMSTransactionModel's refresh, registration and region start over a real loopback socket
 * wrapped in NonBlockingSocketIOJhost. A server thread answers requests strictly in the order of
 * fReplies, framing each XML reply with a 12-byte header of total length, type and version 3.
 * TestHost stands for a connection already signed on, whose subsystem and transaction queries
 * write a request and parse the framed reply. The test expects exactly four requests in the queued
 * order. The fourth reply, with type 2 and a MSG element, must end startRegion with an
 * IMSIsolationException.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.IMSIsolationHeader;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;

/**
 * An IMS transaction's requests over the IMS isolation protocol of a host socket, against a
 * loopback server that answers each request with a prepared reply. The connection stands behind
 * the host connection's licence check.
 */
public class IMSTransactionModelTest {

	/**
	 * Bound to a free loopback port with a backlog of one connection.
	 */
	private ServerSocket fServer;
	private Socket fClient;
	/**
	 * Holds each request's header type in hex, a space, then its UTF-8 body. The server thread
	 * appends, and the test reads after each call returns.
	 */
	private final List<String> fRequests = new ArrayList<String>();
	/**
	 * Replies are queued before the server starts and served one per request, in order. The server
	 * closes the connection after the last one.
	 */
	private final List<String[]> fReplies = new ArrayList<String[]>();
	private IIMSHostConnection fHost;

	@Before
	public void setUp() throws IOException {
		fServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread server = new Thread(() -> {
			try (Socket s = fServer.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				OutputStream out = s.getOutputStream();
				for (String[] reply : fReplies) {
					// A request header gives the total length including its 12 bytes, then the
					// type, then an int that is read and dropped.
					int length = in.readInt();
					int type = in.readInt();
					in.readInt();
					// The body length is the total minus the 12-byte header.
					byte[] body = new byte[length - 12];
					in.readFully(body);
					fRequests.add(Integer.toHexString(type) + " " + new String(body, StandardCharsets.UTF_8));
					byte[] answer = reply[1].getBytes(StandardCharsets.UTF_8);
					// The reply is framed the same way: total length, the queued type, and 3.
					out.write(ByteBuffer.allocate(12).putInt(answer.length + 12).putInt(Integer.parseInt(reply[0])).putInt(3).array());
					out.write(answer);
					out.flush();
				}
			} catch (IOException e) {
				// the test ended
			}
		});
		// Daemon, so a thread still blocked in accept or read cannot keep the JVM running.
		server.setDaemon(true);
		// The first reply is the subsystem list, holding IMSA.
		fReplies.add(new String[] { "1", "<IMSISOLATION><IMSSIDINFO><IMSSID>IMSA</IMSSID></IMSSIDINFO></IMSISOLATION>" });
		// The second reply is TRAN1 with region status TERMINATED and an empty user.
		fReplies.add(new String[] { "1", "<IMSISOLATION><IMSTRANINFO><IMSTRANTUPLE><IMSTRANNAME>TRAN1</IMSTRANNAME>"
				+ "<IMSPSBNAME>PSB1</IMSPSBNAME><IMSRGNSTATUS>TERMINATED</IMSRGNSTATUS><IMSUID></IMSUID></IMSTRANTUPLE>"
				+ "</IMSTRANINFO></IMSISOLATION>" });
		// The third reply is an empty IMSISOLATION element, answering the registration.
		fReplies.add(new String[] { "1", "<IMSISOLATION></IMSISOLATION>" });
		// The fourth reply has type 2 and the host's MSG text, answering the region start.
		fReplies.add(new String[] { "2", "<IMSISOLATION><MSG>NO FREE REGION</MSG></IMSISOLATION>" });
		server.start();
		// The server socket is already bound, so the connection is queued even before accept runs.
		fClient = new Socket(InetAddress.getLoopbackAddress(), fServer.getLocalPort());
		final NonBlockingSocketIOJhost jhost = new NonBlockingSocketIOJhost(fClient, "UTF-8");
		fHost = new TestHost(jhost);
	}

	@After
	public void tearDown() throws IOException {
		// Closing both sockets unblocks the server thread if it is still waiting.
		fClient.close();
		fServer.close();
	}

	@Test
	public void refreshRegisterAndFailedRegionStart() throws Exception {
		IIMSTransactionInfo t = new IMSTransactionModel((String) null, "TRAN1", "PSB1", "IMSA", true);
		// Refresh uses the first two replies. TRAN1 comes back TERMINATED with no user, so it
		// reads as unregistered.
		t.refresh(fHost);
		assertFalse(t.isRegistered());
		assertEquals(IIMSTransactionInfo.REGION_STATUS.TERMINATED, t.regionStatus());

		t.registerTransaction();
		assertTrue(t.isRegistered());
		// The third request's type is recorded in hex. Its tuple carries the host's user USER1,
		// empty region and pattern fields, and both flags set to N.
		assertEquals("76 <IMSISOLATION><IMSTRANTUPLE><IMSSID>IMSA</IMSSID><IMSUID>USER1</IMSUID><IMSTRANNAME>TRAN1</IMSTRANNAME>"
				+ "<IMSPSBNAME>PSB1</IMSPSBNAME><IMSRGNNAME></IMSRGNNAME><IMSPMMSG></IMSPMMSG><IMSPMHEX>N</IMSPMHEX>"
				+ "<IMSPMCASE>N</IMSPMCASE><IMSPMUID></IMSPMUID></IMSTRANTUPLE></IMSISOLATION>", fRequests.get(2));

		try {
			// Starts a region with load library USER.LOAD, job name @USER1 and A as the third
			// argument.
			t.startRegion(new String[] { "USER.LOAD" }, "@USER1", "A");
			fail();
		} catch (IMSIsolationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("NO FREE REGION"));
		}
		// Although the start failed, the request was recorded: it lists each load library in
		// IMSULIBINFO, followed by the job name.
		assertTrue(fRequests.get(3), fRequests.get(3).startsWith("78 ")
				&& fRequests.get(3).contains("<IMSULIBINFO><IMSULIB>USER.LOAD</IMSULIB></IMSULIBINFO><IMSISOJOBNAME>@USER1</IMSISOJOBNAME>"));
		// A failed start leaves the region status as refresh read it.
		assertEquals(IIMSTransactionInfo.REGION_STATUS.TERMINATED, t.regionStatus());
	}

	/** A host connection over the loopback socket, past its sign-on. */
	private static class TestHost implements IIMSHostConnection {
		/**
		 * The jhost over the test's client socket, which carries every request and reply.
		 */
		private final NonBlockingSocketIOJhost fJhost;

		TestHost(NonBlockingSocketIOJhost jhost) {
			fJhost = jhost;
		}

		/**
		 * Sign-on and host details are fixed: always connected, user USER1, API version 3 and
		 * UTF-8 encoding.
		 */
		public boolean isConnected() { return true; }
		public void connect() { }
		public void disconnect() { }
		/**
		 * This is the remote end's port, which is the loopback server's port.
		 */
		public int getPort() { return fJhost.getSocket().getPort(); }
		public String getHostID() { return "LOOP"; }
		public String getHostDefaultEncoding() { return "UTF-8"; }
		public String getUserId() { return "USER1"; }
		public int getIMSAPIVersion() { return 3; }
		public boolean isDPS() { return false; }
		public NonBlockingSocketIOJhost getjHost() { return fJhost; }
		public void refresh() { }
		public void deregisterAllTransactionsAndStopRegion(String subsystem) { }
		public void checkIfTransactionsRegisteredForUserMatchRegion(String subsystem, String region) { }
		/**
		 * The filter is ignored, and every transaction the host returns is given back.
		 */
		public IIMSTransactionInfo[] getTransactions(IIMSSubsystemInfo subsystem, String filter) { return getTransactions(subsystem); }

		public IIMSSubsystemInfo[] getSubsystems() {
			try {
				// Writes the subsystem request straight to the socket's output stream, then reads
				// the reply through the jhost.
				com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.IMSIsolationProtocolUtils.readIMSSIDInfo(fJhost.getSocket().getOutputStream(), this);
				InputStream in = new com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.JHostInputStream(fJhost);
				// The header is read first, because its body length bounds the XML parse so no
				// later bytes are consumed.
				IMSIsolationHeader header = new IMSIsolationHeader(in);
				return com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.IMSIsolationProtocolUtils
						.subsystemsFromXML("USER1", this, in, header.getBodyLength()).toArray(new IIMSSubsystemInfo[0]);
			} catch (Exception e) {
				// Any failure is rethrown unchecked, with the original exception as its cause.
				throw new IllegalStateException(e);
			}
		}

		public IIMSTransactionInfo[] getTransactions(IIMSSubsystemInfo subsystem) {
			try {
				// Follows the same sequence for one subsystem's transactions, with the reply
				// parsed as READ_TRANSACTION_INFO.
				com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.IMSIsolationProtocolUtils.readTransactionInfo(fJhost.getSocket().getOutputStream(), subsystem);
				InputStream in = new com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.JHostInputStream(fJhost);
				IMSIsolationHeader header = new IMSIsolationHeader(in);
				return com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.IMSIsolationProtocolUtils
						.transactionsFromXML("READ_TRANSACTION_INFO", subsystem, in, header.getBodyLength()).toArray(new IIMSTransactionInfo[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
