package com.ibm.debug.pdt.internal.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeException;
import com.ibm.debug.pdt.internal.core.model.GlobalProfile2;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ERepGetExceptions;
import com.thoughtworks.xstream.security.ForbiddenClassException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import com.ibm.debug.TestRegistry;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Saving a debug engine's global profile to XML and reading it back. */
public class PersisterTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** XMLPersister reads the extension registry when it is built: an empty one, with no contributions. */
	@BeforeClass
	public static void createRegistry() throws CoreException
	{
		TestRegistry.get();
	}

	/** An exception as the engine reports it (the constructor is the model package's own). */
	private static DebuggeeException exception(int status, String name, DebugEngine engine) throws Exception
	{
		Constructor<DebuggeeException> c = DebuggeeException.class.getDeclaredConstructor(ERepGetExceptions.class, DebugEngine.class);
		c.setAccessible(true);
		return c.newInstance(new ERepGetExceptions(status, name, new EPDC_EngineSession()), engine);
	}

	/** An engine initialized for C (its language is part of the profile's file name). */
	private static DebugEngine engine()
	{
		return new DebugEngine(null) {
			@Override
			public byte getDominantLanguage()
			{
				return 1;
			}
		};
	}

	private static GlobalProfile2 profileOf(DebugEngine engine) throws Exception
	{
		engine.setExceptions(new DebuggeeException[] {exception(DebuggeeException.ENABLED, "ZeroDivide", engine)}); //$NON-NLS-1$
		engine.setDefaultMemoryRep(3);
		return new GlobalProfile2(engine);
	}

	@Test
	public void savedProfileIsReadBackWithItsSettings() throws Exception
	{
		GlobalProfile2 profile = profileOf(engine());
		IPath dir = new Path(tmp.getRoot().getPath());
		new Persister().save(profile, dir);

		String xml = new String(Files.readAllBytes(new File(tmp.getRoot(), profile.getFileName()).toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.startsWith("<GlobalProfile2>")); //$NON-NLS-1$

		GlobalProfile2 restored = (GlobalProfile2) new Persister().restore(profile, dir);
		restored.setReadComplete(true);
		DebugEngine other = new DebugEngine(null);
		other.setExceptions(new DebuggeeException[] {exception(DebuggeeException.DISABLED, "Other", other)}); //$NON-NLS-1$
		// exceptions (0x1000000) and memory representation (0x400000); the unconnected engine
		// cannot take the exception states, but they are set on it
		restored.restore(other, 0x1000000 | 0x400000);
		assertEquals(3, other.getDefaultMemoryRep());
		assertEquals("ZeroDivide", other.getExceptions()[0].getName()); //$NON-NLS-1$
		assertTrue(other.getExceptions()[0].isEnabled());
	}

	@Test
	public void badStringLengthLosesOnlyThatString() throws Exception
	{
		GlobalProfile2 profile = profileOf(engine());
		IPath dir = new Path(tmp.getRoot().getPath());
		new Persister().save(profile, dir);
		java.nio.file.Path file = new File(tmp.getRoot(), profile.getFileName()).toPath();
		String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		Files.write(file, xml.replace("<_len>10</_len>", "<_len>ten</_len>").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$

		GlobalProfile2 restored = (GlobalProfile2) new Persister().restore(profile, dir);
		restored.setReadComplete(true);
		DebugEngine other = new DebugEngine(null);
		restored.restore(other, 0x400000); // memory representation, stored after the exceptions
		assertEquals(3, other.getDefaultMemoryRep());
	}

	@Test
	public void typeOutsideTheAllowListIsRefused() throws Exception
	{
		GlobalProfile2 profile = profileOf(engine());
		Files.write(new File(tmp.getRoot(), profile.getFileName()).toPath(),
				"<java.lang.ProcessBuilder/>".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		try
		{
			new Persister().restore(profile, new Path(tmp.getRoot().getPath()));
			fail("a type outside the allow list was read"); //$NON-NLS-1$
		}
		catch (ForbiddenClassException e)
		{
			// refused by the XStream security before any object is made
		}
	}
}
