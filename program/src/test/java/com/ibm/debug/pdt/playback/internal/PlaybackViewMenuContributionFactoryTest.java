package com.ibm.debug.pdt.playback.internal;

import static org.junit.Assert.assertNotNull;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.junit.Test;

/**
 * Show Playback Toolbar is placed after Show Debug Toolbar in the Debug view menu.
 */
public class PlaybackViewMenuContributionFactoryTest
{
	private static Action action(String id)
	{
		Action action = new Action(id) {
		};
		action.setId(id);
		return action;
	}

	@Test
	public void playbackItemStaysWithoutTheDebugToolbarItem()
	{
		MenuManager menu = new MenuManager();
		menu.add(action("layout")); //$NON-NLS-1$
		menu.add(action(IPlaybackConstants.SHOWTOOLBAR_MENU_ID));
		new PlaybackViewMenuContributionFactory().menuAboutToShow(menu);
		assertNotNull(menu.find(IPlaybackConstants.SHOWTOOLBAR_MENU_ID));
	}
}
