/*
 * Checks that VerifiablePropertyTester answers the verifiable property with true for remote
 * elements whose subsystem is a local file or IFS file subsystem, and with false for any other
 * subsystem, another property name or a receiver without an adapter. setUp marks the platform
 * initialized through reflection so that Platform.getAdapterManager can be used outside a running
 * platform. It then registers a factory that turns each RemoteElement into a proxy
 * ISystemRemoteElementAdapter reporting that element's subsystem. tearDown unregisters the factory
 * and puts the saved flag back, so the order of the two steps is mirrored in both methods.
 */
package com.ibm.etools.iseries.edit.verifiers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.LocalFileSubSystem;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.etools.iseries.subsystems.ifs.files.IFSFileServiceSubSystem;

public class VerifiablePropertyTesterTest
{
	/** A remote element of the explorer that knows its subsystem. */
	static class RemoteElement extends PlatformObject
	{
		/**
		 * The only state the adapter proxy exposes: its getSubSystem call returns this value, so
		 * the tester can judge a receiver only by it.
		 */
		final ISubSystem subsystem;
		RemoteElement(ISubSystem subsystem) { this.subsystem = subsystem; }
	}

	private final IAdapterFactory factory = new IAdapterFactory() {
		@SuppressWarnings("unchecked")
		public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
			// The cast holds because the factory is registered for RemoteElement alone, so the
			// adapter manager passes it nothing else.
			final RemoteElement element = (RemoteElement)adaptableObject;
			// Every method other than getSubSystem returns null, so the tester gets no answer from
			// any other adapter call.
			return (T)java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ISystemRemoteElementAdapter.class },
				(proxy, method, args) -> method.getName().equals("getSubSystem") ? element.subsystem : null); //$NON-NLS-1$
		}
		// The adapter manager consults this list to learn that the factory can supply
		// ISystemRemoteElementAdapter.
		public Class<?>[] getAdapterList() { return new Class<?>[] { ISystemRemoteElementAdapter.class }; }
	};

	private IAdapterManager manager;
	/**
	 * Holds the platform's flag as found before the test, so tearDown can restore it for later
	 * tests in the same JVM.
	 */
	private boolean wasInitialized;

	/** Outside a running platform its adapter manager is reached by marking the platform initialized. */
	@Before
	public void setUp() throws Exception
	{
		// The field is private, so it is reached by name and made accessible before its value is
		// read and overwritten.
		Field initialized = InternalPlatform.class.getDeclaredField("initialized"); //$NON-NLS-1$
		initialized.setAccessible(true);
		wasInitialized = initialized.getBoolean(InternalPlatform.getDefault());
		initialized.setBoolean(InternalPlatform.getDefault(), true);
		manager = Platform.getAdapterManager();
		// Registration comes after the flag is set, because the manager is fetched only once the
		// platform counts as initialized.
		manager.registerAdapters(factory, RemoteElement.class);
	}

	@After
	public void tearDown() throws Exception
	{
		// The factory is removed while the platform still counts as initialized, and only
		// afterwards is the flag restored.
		manager.unregisterAdapters(factory, RemoteElement.class);
		Field initialized = InternalPlatform.class.getDeclaredField("initialized"); //$NON-NLS-1$
		initialized.setAccessible(true);
		initialized.setBoolean(InternalPlatform.getDefault(), wasInitialized);
	}

	private static Host host()
	{
		// A host with only a name and a host name, enough for constructing subsystems in these
		// tests.
		return new Host(null, null, "test", "localhost", null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void localAndIfsFilesAreVerifiable()
	{
		VerifiablePropertyTester tester = new VerifiablePropertyTester();
		assertTrue(tester.test(new RemoteElement(new LocalFileSubSystem(host())), VerifiablePropertyTester.PROPERTY_ISVERIFIABLE, null, null));
		assertTrue(tester.test(new RemoteElement(new IFSFileServiceSubSystem(host())), VerifiablePropertyTester.PROPERTY_ISVERIFIABLE, null, null));
	}

	@Test
	public void otherSubsystemsPropertiesAndReceiversAreNot()
	{
		VerifiablePropertyTester tester = new VerifiablePropertyTester();
		// An anonymous subclass that is neither a local file nor an IFS subsystem, so the property
		// must be false.
		SubSystem other = new SubSystem(host(), null) { };
		assertFalse(tester.test(new RemoteElement(other), VerifiablePropertyTester.PROPERTY_ISVERIFIABLE, null, null));
		// A subsystem that would pass still gives false when the property name differs.
		assertFalse(tester.test(new RemoteElement(new LocalFileSubSystem(host())), "isEditable", null, null)); //$NON-NLS-1$
		// No adapter is registered for String, so the tester finds no subsystem and answers false.
		assertFalse(tester.test("not adaptable", VerifiablePropertyTester.PROPERTY_ISVERIFIABLE, null, null)); //$NON-NLS-1$
	}
}
