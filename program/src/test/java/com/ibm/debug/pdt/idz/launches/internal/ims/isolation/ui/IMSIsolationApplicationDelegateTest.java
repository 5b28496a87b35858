/*
 * Tests the IMS isolation launch delegate against a registered z/OS system image and launch
 * objects built as dynamic proxies. attributes() registers a system named IMSSYS and returns its
 * connection name, port and code page attributes; config() serves those attributes to the
 * delegate, and tearDown removes the image again. The first test launches without transactions and
 * then checks that the host factory caches one connection per system, port and code page. The
 * second adds a transaction and expects the launch to fail with the CRRDG8110 message.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.junit.After;
import org.junit.Test;

import com.ibm.debug.pdt.idz.launches.ims.isolation.utils.IMSHostFactory;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.Messages;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * The IMS isolation launch: the host connection it takes for the system, port and code page, and
 * the failure it reports when the connection is no z/OS subsystem.
 */
public class IMSIsolationApplicationDelegateTest {

	@After
	public void tearDown() {
		// attributes() registers a fresh IMSSYS image in every test, so removing it here keeps
		// each test from seeing an image left by an earlier one.
		ZOSSystemImage.unregister("IMSSYS");
	}

	private static ILaunchConfiguration config(Map<String, Object> attributes) {
		// Two-argument getAttribute calls return the mapped value, or the caller's default when
		// the key is absent; hasAttribute checks the key; every other method yields null.
		return (ILaunchConfiguration) Proxy.newProxyInstance(IMSIsolationApplicationDelegateTest.class.getClassLoader(),
				new Class<?>[] { ILaunchConfiguration.class }, (proxy, method, args) -> {
					// Only the two-argument overloads are served here; a getAttribute call with
					// any other number of arguments falls through to null.
					if (method.getName().equals("getAttribute") && args.length == 2)
						return attributes.containsKey(args[0]) ? attributes.get(args[0]) : args[1];
					if (method.getName().equals("hasAttribute"))
						return attributes.containsKey(args[0]);
					return null;
				});
	}

	private static ILaunch launch() {
		// Methods with a boolean result get false, because a proxy that returns null for a
		// primitive result throws NullPointerException; every other method gets null.
		return (ILaunch) Proxy.newProxyInstance(IMSIsolationApplicationDelegateTest.class.getClassLoader(),
				new Class<?>[] { ILaunch.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
	}

	private static Map<String, Object> attributes() throws Exception {
		// The image is built on a temporary directory created on each call.
		ZOSSystemImage system = new ZOSSystemImage("IMSSYS", "127.0.0.1", "USER1", Files.createTempDirectory("ims").toFile());
		ZOSSystemImage.register(system);
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("com.ibm.ftt.debug.remotemvsconnectionname", "IMSSYS");
		// Port and code page are stored as strings; the first test then queries the factory with
		// 5000 and "IBM-037", the same values.
		attributes.put("com.ibm.ftt.debug.pdtools.port", "5000");
		attributes.put("com.ibm.ftt.debug.pdtools.codepage", "IBM-037");
		return attributes;
	}

	@Test
	public void launchWithoutTransactionsKeepsOneHostConnectionPerSystemPortAndCodePage() throws Exception {
		Map<String, Object> attributes = attributes();
		new IMSIsolationApplicationDelegate().launch(config(attributes), "debug", launch(), new NullProgressMonitor());
		ZOSSystemImage system = ZOSSystemImage.find("IMSSYS");
		// Two requests with the same system, port and code page must return the very same
		// instance.
		assertSame(IMSHostFactory.getOrCreateIMSHostConnection(system, 5000, "IBM-037"),
				IMSHostFactory.getOrCreateIMSHostConnection(system, 5000, "IBM-037"));
		// Changing only the port, 5000 to 5001, must produce a different connection.
		assertNotSame(IMSHostFactory.getOrCreateIMSHostConnection(system, 5000, "IBM-037"),
				IMSHostFactory.getOrCreateIMSHostConnection(system, 5001, "IBM-037"));
	}

	@Test
	public void launchReportsAConnectionThatIsNoZosSubsystem() throws Exception {
		Map<String, Object> attributes = attributes();
		attributes.put("com.ibm.ftt.debug.transactions", "TRN1");
		// The value is the PSB name, then a comma, then the IMS id, in the same form the
		// transaction tab test reads.
		attributes.put("com.ibm.ftt.debug.transaction.TRN1", "PSB1,IMSA");
		try {
			new IMSIsolationApplicationDelegate().launch(config(attributes), "debug", launch(), new NullProgressMonitor());
			// Reached only if launch returns normally, which turns that outcome into a failure.
			fail();
		} catch (CoreException e) {
			// The exception text must equal the CRRDG8110 message exactly.
			assertEquals(Messages.CRRDG8110, e.getMessage());
		}
	}
}
