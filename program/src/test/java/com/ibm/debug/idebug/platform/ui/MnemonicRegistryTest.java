package com.ibm.debug.idebug.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Delegate menus get mnemonics that do not clash with the menus already in the menu bar.
 */
public class MnemonicRegistryTest
{
	@Test
	public void newMenuAvoidsMnemonicsOfExistingMenus()
	{
		MnemonicRegistry registry = new MnemonicRegistry();
		registry.prime("&File");
		registry.prime("&Window");
		// "f" and "w" are taken, so the first free character of "Fw Breakpoints" is "B".
		assertEquals("Fw &Breakpoints", registry.assignMnemonic("Fw Breakpoints"));
		// A text that has its own mnemonic keeps it.
		assertEquals("&Help", registry.assignMnemonic("&Help"));
		// "b" is now used too, so the next menu starting with B gets its second letter.
		assertEquals("B&reak", registry.assignMnemonic("Break"));
	}

	@Test
	public void escapedAmpersandIsNoMnemonic()
	{
		assertNull(MnemonicRegistry.getMnemonic("Save && Close"));
		assertEquals(Character.valueOf('c'), MnemonicRegistry.getMnemonic("Save && &Close"));
		assertEquals("Save && Close", MnemonicRegistry.removeMnemonicCharacter("Save && &Close"));
	}
}
