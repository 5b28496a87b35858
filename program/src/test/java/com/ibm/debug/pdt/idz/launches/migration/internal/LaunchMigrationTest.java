/*
 * Tests launch migration delegates on proxy configurations built by config(). Each proxy reports
 * the given type id, always claims to exist and answers attribute queries from a map. Any other
 * call throws, so the test fails as soon as a delegate uses something the proxy does not provide.
 * The IMS test calls isCandidate, createProfile, addModules and addLaunchTypeOptions in that order
 * and checks the load-module pairs and the DTSP options. The other test checks that the DB2
 * delegate rejects a configuration of the IMS type and one marked MIGRATED_ZPROFILES.
 */
package com.ibm.debug.pdt.idz.launches.migration.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.junit.Test;

/** Migration of an IMS launch configuration into a debug profile. */
public class LaunchMigrationTest {

	/** A launch configuration of the given type holding the given attributes. */
	private static ILaunchConfiguration config(String typeId, Map<String, Object> attributes) {
		// The type proxy answers only getIdentifier; every other method returns null.
		ILaunchConfigurationType type = (ILaunchConfigurationType) Proxy.newProxyInstance(
				LaunchMigrationTest.class.getClassLoader(), new Class<?>[] { ILaunchConfigurationType.class },
				(proxy, method, args) -> method.getName().equals("getIdentifier") ? typeId : null);
		return (ILaunchConfiguration) Proxy.newProxyInstance(LaunchMigrationTest.class.getClassLoader(),
				new Class<?>[] { ILaunchConfiguration.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getType":
						return type;
					case "exists":
						return Boolean.TRUE;
					case "hasAttribute":
						return attributes.containsKey(args[0]);
					case "getAttribute":
						return attributes.containsKey(args[0]) ? attributes.get(args[0]) : args[1];
					default:
						// Throwing here makes an unexpected call fail the test by name instead of
						// receiving a silent null.
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	@Test
	public void imsConfigurationBecomesDTSPProfile() throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		// "LOADMOD,PROG1" gives load module LOADMOD with compilation unit PROG1.
		attributes.put("com.ibm.ftt.debug.lm_pgm_0", "LOADMOD,PROG1");
		// With no comma, "PROG2" becomes the load module, and the compilation unit defaults to "*"
		// (checked below).
		attributes.put("com.ibm.ftt.debug.lm_pgm_1", "PROG2");
		// The empty third entry yields no pair, which is why exactly two pairs are expected.
		attributes.put("com.ibm.ftt.debug.lm_pgm_2", "");
		attributes.put("com.ibm.ftt.debug.eqauoptsfile", "USER1.DBGTOOL.EQAUOPTS");
		attributes.put("com.ibm.ftt.debug.ims.subsystemid", "IMS1");
		attributes.put("com.ibm.ftt.debug.ims.tranname", "TRAN1");
		ILaunchConfiguration candidate = config("com.ibm.ftt.ims.debug.configuration", attributes);

		RemoteIMSApplicationLaunchMigrationDelegate delegate = new RemoteIMSApplicationLaunchMigrationDelegate();
		assertTrue(delegate.isCandidate(candidate));

		// The profile is later cast to DebugProfileDTSP, so this delegate must create that kind of
		// profile.
		DebugProfile profile = delegate.createProfile("IMSPROFILE");
		delegate.addModules(profile, candidate);
		delegate.addLaunchTypeOptions(profile, candidate);

		List<DebugProfile.LoadModulePair> pairs = profile.getLoadModulePairs();
		assertEquals(2, pairs.size());
		assertEquals("LOADMOD", pairs.get(0).getLoadModule());
		assertEquals("PROG1", pairs.get(0).getCompilationUnit());
		assertEquals("PROG2", pairs.get(1).getLoadModule());
		assertEquals("*", pairs.get(1).getCompilationUnit());

		DebugProfileDTSP dtsp = (DebugProfileDTSP) profile;
		// The EQAUOPTS file attribute becomes the profile's location.
		assertEquals("USER1.DBGTOOL.EQAUOPTS", dtsp.getLocation());
		// The IMS subsystem id and transaction name attributes carry over into the profile's IMS
		// options.
		assertEquals("IMS1", dtsp.getIMSOptions().getSubsystemID());
		assertEquals("TRAN1", dtsp.getIMSOptions().getTransactionID());
	}

	@Test
	public void migratedOrOtherTypeIsNoCandidate() throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		RemoteDB2ApplicationLaunchMigrationDelegate delegate = new RemoteDB2ApplicationLaunchMigrationDelegate();
		// Even without the migrated flag, the IMS type id alone is enough for the DB2 delegate to
		// refuse it.
		assertFalse(delegate.isCandidate(config("com.ibm.ftt.ims.debug.configuration", attributes)));

		attributes.put("MIGRATED_ZPROFILES", Boolean.TRUE);
		// Even with the matching DB2 type, the MIGRATED_ZPROFILES flag makes the configuration no
		// candidate.
		assertFalse(delegate.isCandidate(config("com.ibm.ftt.db2.debug.configuration", attributes)));
	}
}
