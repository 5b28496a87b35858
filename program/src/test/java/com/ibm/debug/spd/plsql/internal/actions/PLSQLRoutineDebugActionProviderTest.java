/*
 * Checks which routines get the Debug item in an explorer context menu. A helper builds a DB2
 * procedure model with the given language and selects it in a one-element tree selection. It then
 * lets the provider fill a menu that holds only the open group marker and returns the menu's
 * items, so a PL/SQL routine must add the item and an SQL routine must leave the menu untouched.
 */
package com.ibm.debug.spd.plsql.internal.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.actions.ActionContext;
import org.junit.Test;

import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.debug.spd.internal.actions.RoutineDebugAction;

public class PLSQLRoutineDebugActionProviderTest {

	/** The provider as the explorer makes it, with its Debug action. */
	private static class Provider extends PLSQLRoutineDebugActionProvider {
		Provider() {
			// Sets the provider's inherited action field by hand, so fillContextMenu has an action
			// whose text the first test can check.
			routineDebugAction = new RoutineDebugAction("Debug..."); //$NON-NLS-1$
		}
	}

	private static IContributionItem[] openGroupOfMenuFor(String language) {
		DB2Procedure routine = DB2ModelFactory.eINSTANCE.createDB2Procedure();
		routine.setName("PLTWO"); //$NON-NLS-1$
		routine.setLanguage(language);
		Provider provider = new Provider();
		provider.setContext(new ActionContext(new TreeSelection(new TreePath(new Object[] { routine }))));
		MenuManager menu = new MenuManager();
		menu.add(new GroupMarker("group.open")); //$NON-NLS-1$
		provider.fillContextMenu(menu);
		return menu.getItems();
	}

	@Test
	public void explorersPLSQLRoutineGetsTheDebugItemInTheOpenGroup() {
		IContributionItem[] items = openGroupOfMenuFor("PL/SQL"); //$NON-NLS-1$
		// Two items are the marker plus one contribution, and the Debug item must come at index 1,
		// after the marker.
		assertEquals(2, items.length);
		assertEquals("Debug...", ((org.eclipse.jface.action.ActionContributionItem) items[1]).getAction().getText()); //$NON-NLS-1$
	}

	@Test
	public void explorersSQLRoutineIsLeftToTheSQLProvider() {
		assertArrayEquals(new String[] { "group.open" }, //$NON-NLS-1$
				java.util.Arrays.stream(openGroupOfMenuFor("SQL")).map(IContributionItem::getId).toArray()); //$NON-NLS-1$
	}
}
