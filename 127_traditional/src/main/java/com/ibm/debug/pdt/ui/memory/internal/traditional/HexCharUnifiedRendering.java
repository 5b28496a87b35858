/*
 * Builds a traditional memory rendering whose view is an EBCDICRendering and starts it in the text
 * mode saved in the plugin preference store. Each time the popup menu opens, it adds an EBCDIC
 * radio entry to the existing text submenu. createControl allocates colors, creates the view,
 * applies preferences, sets the text mode and builds the menus, in that order.
 */
package com.ibm.debug.pdt.ui.memory.internal.traditional;

import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRendering;
import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRenderingMessages;
import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRenderingPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class HexCharUnifiedRendering extends TraditionalRendering {

	// IPreferenceStore Constants
	static final String PREFTEXTMODE = "textMode"; //$NON-NLS-1$

	public HexCharUnifiedRendering(String id) {
		super(id);
	}

	public Control createControl(Composite parent) {
		allocateColors();
		fRendering = new EBCDICRendering(parent, this);
		IPreferenceStore prefStore = TraditionalRenderingPlugin.getDefault()
				.getPreferenceStore();
		// Read before applyPreferences, but passed to setTextMode only after it runs.
		int textMode = prefStore.getInt(PREFTEXTMODE);

		applyPreferences();
		fRendering.setTextMode(textMode);
		createMenus();

		// A new EBCDIC action is added on every popup show, and the last submenu whose label
		// equals the localized text label receives it.
		getPopupMenuManager().addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				String findText = TraditionalRenderingMessages
						.getString("TraditionalRendering.TEXT"); //$NON-NLS-1$
				MenuManager textMenuManager = null;

				IContributionItem[] items = manager.getItems();
				for (IContributionItem item : items) {
					if (item instanceof MenuManager
							&& ((MenuManager) item).getMenuText().equals(findText)) {
						textMenuManager = (MenuManager) item;
					}
				}

				// Text mode 100 is the one offered by this EBCDIC menu entry
				Action newAction = new Action(IBMTraditionalLabels.EBCDICRendering_name, //
						Action.AS_RADIO_BUTTON) {
							public void run() {
								fRendering.setTextMode(100);
							}
						};
				// The radio entry is checked only when the view's current mode is 100.
				newAction.setChecked(fRendering.getTextMode() == 100);
				textMenuManager.add(newAction);
			}
		});

		return fRendering;
	}

}
