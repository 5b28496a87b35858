package com.ibm.debug.idebug.platform.commandline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.debug.TestRegistry;

import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.junit.Test;

/**
 * The standalone debugger's command line, with the options its plug-ins register and no product:
 * the daemon port, and the program to debug with its arguments.
 */
public class CommandLineArgumentParserTest
{
	@Test
	public void portAndProgramWithItsArguments() throws Exception
	{
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("com.ibm.debug.idebug.platform.arguments") == null) //$NON-NLS-1$
		{
			contribute(registry, "com.ibm.debug.idebug.platform", "../028_platform/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
			contribute(registry, "com.ibm.debug.idebug.pdt", "../026_pdt/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		CommandLineArgumentParser parser = new CommandLineArgumentParser(new String[] { "-qport", "9102", "prog.txt", "-x" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				CommandLineArgumentExtensionReader.getPlatformArguments());
		ICommandLineArgument[] arguments = parser.getArguments();
		assertEquals(2, arguments.length);
		assertEquals("-qport", arguments[0].getArgument()); //$NON-NLS-1$
		assertEquals("9102", arguments[0].getValue()); //$NON-NLS-1$
		assertEquals("-debuggeenameandargs", arguments[1].getArgument()); //$NON-NLS-1$
		assertEquals("prog.txt -x", arguments[1].getValue().trim()); //$NON-NLS-1$
		assertArrayEquals(new String[] { "prog.txt", "-x" }, parser.getDebuggeeArguments()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void contribute(IExtensionRegistry registry, String id, String path) throws Exception
	{
		try (InputStream in = new FileInputStream(path))
		{
			registry.addContribution(in, new RegistryContributor(id, id, null, null), false, id, null, TestRegistry.TOKEN);
		}
	}
}
