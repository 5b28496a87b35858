/*
 * Checks toOldProfileName1, which turns a profile path under com.ibm.debug.pdt.ui or
 * com.ibm.debug.pdt.core into the same path under com.ibm.debug.pdt.
 */
package com.ibm.debug.pdt.migrator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Where an old debugger profile is looked for: the path of today's profile under the old plug-in's folder. */
public class MigratorUtilsTest
{
	@Test
	public void uiAndCoreFoldersMapToTheOldPluginFolder()
	{
		assertEquals("/ws/.metadata/.plugins/com.ibm.debug.pdt/prog.prf",
				MigratorUtils.toOldProfileName1("/ws/.metadata/.plugins/com.ibm.debug.pdt.ui/prog.prf"));
		assertEquals("/ws/.metadata/.plugins/com.ibm.debug.pdt/global.prf",
				MigratorUtils.toOldProfileName1("/ws/.metadata/.plugins/com.ibm.debug.pdt.core/global.prf"));
	}

	@Test
	public void onlyTheLastPluginIdInThePathIsRenamed()
	{
		// With both ids in the path, only the one nearest the file name is replaced, whichever of
		// the two it is.
		assertEquals("/com.ibm.debug.pdt.ui/x/com.ibm.debug.pdt/a.prf",
				MigratorUtils.toOldProfileName1("/com.ibm.debug.pdt.ui/x/com.ibm.debug.pdt.core/a.prf"));
		assertEquals("/com.ibm.debug.pdt.core/x/com.ibm.debug.pdt/a.prf",
				MigratorUtils.toOldProfileName1("/com.ibm.debug.pdt.core/x/com.ibm.debug.pdt.ui/a.prf"));
	}

	@Test
	public void aPathWithoutAPluginIdIsKept()
	{
		// With neither id present, the path comes back unchanged.
		assertEquals("/tmp/profiles/a.prf", MigratorUtils.toOldProfileName1("/tmp/profiles/a.prf"));
	}
}
