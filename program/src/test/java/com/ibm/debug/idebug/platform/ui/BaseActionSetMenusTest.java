package com.ibm.debug.idebug.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.junit.Test;

/**
 * The standalone debugger's own actions (Exit Debugger, Delete Launch Configurations..., Reset
 * Perspective) go to groups of the File and Window menus that its menu bar has.
 */
public class BaseActionSetMenusTest
{
	@Test
	public void baseActionsFindTheirMenus() throws Exception
	{
		// the menu bar as the standalone debugger's action bar advisor fills it
		MenuManager bar = new MenuManager();
		bar.add(new GroupMarker("menu.group.start")); //$NON-NLS-1$
		bar.add(new GroupMarker("additions")); //$NON-NLS-1$
		bar.add(new GroupMarker("menu.group.end")); //$NON-NLS-1$
		new FileMenuActionBuilder().fillMenuBar(bar);
		new WindowMenuActionBuilder().fillMenuBar(bar);

		String xml = new String(Files.readAllBytes(Paths.get("../028_platform/plugin.xml")), StandardCharsets.UTF_8); //$NON-NLS-1$
		Matcher path = Pattern.compile("menubarPath=\"([^\"/]+)/([^\"]+)\"").matcher(xml); //$NON-NLS-1$
		int actions = 0;
		while (path.find())
		{
			IMenuManager menu = bar.findMenuUsingPath(path.group(1));
			assertNotNull(path.group(), menu);
			assertNotNull(path.group(), menu.find(path.group(2)));
			actions++;
		}
		assertEquals(3, actions);
	}
}
