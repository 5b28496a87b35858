/*
 * Opens a preference dialog scoped to the coverage results view. execute gathers two built-in
 * pages, the workbench Colors and Fonts node and any pages that registered content providers
 * return, and drops pages hidden by workbench activities. It sorts what remains by label and shows
 * each as a top-level node of a private PreferenceManager. The nested node type carries a plugin
 * id so activity filtering can match each page against its contributing plugin.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultViewConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProviders;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.security.CCSSecurityPreferencePage;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.preferences.ThresholdPreferencePage;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.ui.IPluginContribution;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.WorkbenchActivityHelper;

public class PreferencesHandler extends AbstractHandler implements IResultViewConstants {

	/**
	 * PreferencePage that can also be contributed by a plugin.
	 */
	private static class ResultsPreferenceNode extends PreferenceNode implements IPluginContribution {

		/**
		 * Plugin id reported to activity filtering, set once in the constructor.
		 */
		private String fPluginId;

		/**
		 * @param id The id of the prefPage
		 * @param preferencePage, the prefPage used by this node
		 * @param pluginId - plugin id
		 */
		public ResultsPreferenceNode(String id, IPreferencePage preferencePage, String pluginId) {
			super(id, preferencePage);
			fPluginId = pluginId;
		}

		@Override
		public String getLocalId() {
			// The node id doubles as the local id, so activity patterns match on plugin id plus
			// page id.
			return getId();
		}

		@Override
		public String getPluginId() {
			return fPluginId;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// A fresh manager, separate from the workbench one, so the dialog lists only the nodes
		// added below.
		PreferenceManager prefMgr = new PreferenceManager();
		List<IPreferenceNode> pageList = new ArrayList<IPreferenceNode>();

		// Keyed by page id; HashMap iteration order is unspecified, which does not matter because
		// the list is sorted by label before display.
		Map<String, IPreferencePage> preferencesMap = new HashMap<String, IPreferencePage>();
		preferencesMap.put("com.ibm.debug.pdt.codecoverage.ui.resultsview.preferences.ThresholdPreferencePage", new ThresholdPreferencePage()); //$NON-NLS-1$
		preferencesMap.put("com.ibm.debug.pdt.codecoverage.ui.resultsview.preferences.CCSSecurityPreferencepage", new CCSSecurityPreferencePage()); //$NON-NLS-1$
		ResultsPreferenceNode node;

		for (Entry<String, IPreferencePage> entry : preferencesMap.entrySet()) {
			// Both built-in pages are attributed to the view plugin id for activity matching.
			node = new ResultsPreferenceNode(entry.getKey(), entry.getValue(), "com.ibm.debug.pdt.codecoverage.ui.view"); //$NON-NLS-1$
			// filterItem is true when disabled activities hide the contribution, so only visible
			// pages are kept.
			if (!WorkbenchActivityHelper.filterItem(node)) {
				pageList.add(node);
			}
		}

		PreferenceManager prefsManager = PlatformUI.getWorkbench().getPreferenceManager();

		IPreferenceNode colorsPrefNode = prefsManager
				.find("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Views/org.eclipse.ui.preferencePages.ColorsAndFonts"); //$NON-NLS-1$

		// The workbench node is added as found, not wrapped, so it skips activity filtering.
		pageList.add(colorsPrefNode);

		/*
		 * Support for preferences provided via content providers
		 */
		for (IResultContentProvider provider : ResultsViewContentProviders.getContentProviders()) {
			Map<String, IPreferencePage> pages = provider.getPreferencePages();
			// A provider returning null contributes no pages.
			if (pages != null) {
				for (Entry<String, IPreferencePage> entry : pages.entrySet()) {
					// Provider pages carry the provider's own plugin id, so its activities decide
					// their visibility.
					node = new ResultsPreferenceNode(entry.getKey(), entry.getValue(), provider.getPluginId());
					if (!WorkbenchActivityHelper.filterItem(node)) {
						pageList.add(node);
					}
				}
			}
		}

		/*
		 * Fall back to the Code Coverage preference page when no other page is available
		 */
		if (pageList.size() == 0) {

			PreferenceManager mgr = PlatformUI.getWorkbench().getPreferenceManager();
			// Scans workbench nodes in pre-order and takes only the first one with the matching
			// id.
			for (Object element : mgr.getElements(PreferenceManager.PRE_ORDER)) {
				if (element instanceof IPreferenceNode) {
					IPreferenceNode prefNode = (IPreferenceNode) element;

					if (prefNode.getId().equals("com.ibm.etools.iseries.codecoverage.CodeCoveragePreferencePage")) { //$NON-NLS-1$
						pageList.add(prefNode);
						break;
					}
				}
			}
		}

		if (pageList.size() > 0) {

			// Sort the pages by label
			Collections.sort(pageList, new Comparator<IPreferenceNode>() {

				@Override
				public int compare(IPreferenceNode o1, IPreferenceNode o2) {
					return o1.getLabelText().compareTo(o2.getLabelText());
				}

			});

			for (IPreferenceNode n : pageList) {
				// Adding in sorted order keeps the dialog's top-level nodes alphabetical by label.
				prefMgr.addToRoot(n);
			}
			PreferenceDialog dialog = new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), prefMgr);
			// Selects the alphabetically first page, e.g. with labels "Colors" and "Thresholds"
			// the dialog opens on "Colors".
			dialog.setSelectedNode(pageList.get(0).getId());
			dialog.open();
		}
		return null;
	}
}
