/*
 * Tests ImsIsoRestConnection's static send and its JSON helpers against an HttpServer on a
 * loopback port chosen in setUp. The handler records every request and answers by path: two
 * subsystems, two transactions, a 409 conflict for any regions path, and an empty 200 for anything
 * else. The test reads transactions from a reply and sends a registration built by fields(),
 * checking its JSON. It then expects the conflict to come back as an IMSIsolationException.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.RESTmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.Messages;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model.IMSSubsystemModel;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model.IMSTransactionModel;
import com.sun.net.httpserver.HttpServer;

/**
 * The exchanges of the IMS isolation service of an API server connection (behind the licence check
 * of connecting), against a loopback HTTP server.
 */
public class ImsIsoRestConnectionTest {

	/**
	 * Started in setUp and stopped in tearDown, so each test gets its own server and port.
	 */
	private HttpServer fServer;
	/**
	 * Holds one entry per request, in arrival order: method, path, body and Authorization header,
	 * separated by spaces.
	 */
	private final List<String> fRequests = new ArrayList<String>();
	/**
	 * Base URI of the running server, passed to every send.
	 */
	private URI fServerURI;

	@Before
	public void setUp() throws Exception {
		fServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fServer.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = exchange.getRequestURI().getPath();
			fRequests.add(exchange.getRequestMethod() + " " + path + " " + body + " "
					+ exchange.getRequestHeaders().getFirst("Authorization"));
			String reply;
			int rc = 200;
			// Paths are matched by suffix or substring, so the subsystem ID in the path makes no
			// difference to the reply.
			if (path.endsWith("/subsystems")) {
				reply = "{\"apiversion\":3,\"subsystems\":[{\"IMSSID\":\"IMSA\"},{\"IMSSID\":\"IMSB\"}]}";
			} else if (path.endsWith("/transactions")) {
				reply = "{\"transactions\":[{\"IMSTRANNAME\":\"TRAN1\",\"IMSPSBNAME\":\"PSB1\",\"IMSRGNNAME\":\"@USER1\","
						+ "\"IMSRGNSTATUS\":\"STARTED\",\"IMSUID\":\"USER1\"},{\"IMSTRANNAME\":\"TRAN2\",\"IMSPSBNAME\":\"PSB2\"}]}";
			} else if (path.contains("/regions")) {
				rc = 409;
				reply = "{\"MSG\":\"REGION IN USE\"}";
			} else {
				reply = "";
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			// An empty reply is sent with length -1, which HttpServer takes as no body. Otherwise
			// the exact byte count is given.
			exchange.sendResponseHeaders(rc, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		fServer.start();
		fServerURI = URI.create("http://127.0.0.1:" + fServer.getAddress().getPort() + "/");
	}

	@After
	public void tearDown() {
		fServer.stop(0);
	}

	private JsonObject send(String method, String path, String query, Object body, String failure, String subject)
			throws IMSIsolationException {
		// Every request uses the same user and password with a null fourth argument. The failure
		// argument is the message key for a failed exchange, and subject is a name that the
		// message must contain.
		return ImsIsoRestConnection.send(fServerURI, "user1", "secret".toCharArray(), null, method, path, query, body, failure, subject);
	}

	@Test
	public void subsystemsTransactionsAndRegistrationOverTheService() throws Exception {
		IMSSubsystemModel imsa = new IMSSubsystemModel();
		imsa.setID("IMSA");
		JsonObject reply = send("GET", "/api/v1/imsiso/subsystems/IMSA/transactions", null, null, Messages.CRRDG8103, null);
		// transactionsFrom turns the reply's transaction array into models for IMSA.
		IIMSTransactionInfo[] transactions = ImsIsoRestConnection.transactionsFrom(imsa, reply);
		assertEquals(2, transactions.length);
		// TRAN1, which carries a region, a status and a user, reads as registered and STARTED.
		// TRAN2, which has only a name and a PSB, reads as unregistered with status NONE.
		assertTrue(transactions[0].isRegistered());
		assertEquals(IIMSTransactionInfo.REGION_STATUS.STARTED, transactions[0].regionStatus());
		assertFalse(transactions[1].isRegistered());
		assertEquals(IIMSTransactionInfo.REGION_STATUS.NONE, transactions[1].regionStatus());

		IMSTransactionModel wanted = new IMSTransactionModel((String) null, "TRAN2", "PSB2", "IMSA", true);
		// The pattern is C1C2 with flags true and false, and the JSON must give IMSPMHEX Y and
		// IMSPMCASE N.
		wanted.setPattern("C1C2", true, false);
		send("PUT", "/api/v1/imsiso/subsystems/IMSA/transactions/TRAN2/registration", null,
				ImsIsoRestConnection.fields(wanted), Messages.CRRDG8105, "TRAN2");
		String last = fRequests.get(fRequests.size() - 1);
		// The body sent is the JSON of fields(wanted), beginning with the transaction name.
		assertTrue(last, last.startsWith("PUT /api/v1/imsiso/subsystems/IMSA/transactions/TRAN2/registration {\"IMSTRANNAME\":\"TRAN2\""));
		assertTrue(last, last.contains("\"IMSPMMSG\":\"C1C2\",\"IMSPMHEX\":\"Y\",\"IMSPMCASE\":\"N\""));
		// The Authorization header must use the Basic scheme with exactly this value.
		assertTrue(last, last.endsWith(" Basic dXNlcjE6c2VjcmV0"));

		try {
			// Any regions path answers 409 with a MSG field.
			send("POST", "/api/v1/imsiso/subsystems/IMSA/regions", null, null, Messages.CRRDG8105, "TRAN2");
			fail();
		} catch (IMSIsolationException e) {
			// The exception text carries both the subject and the host's MSG text.
			assertTrue(e.getMessage(), e.getMessage().contains("TRAN2") && e.getMessage().contains("REGION IN USE"));
		}
	}
}
