package com.ibm.debug.pdt.codecoverage.internal.ui.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.preferences.CodeCoveragePreferencePage;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.ui.PlatformUI;

/**
 * A handler which opens the Preference Dialog to edit preferences for the code coverage tool.
 */
public class PreferencesHandler extends AbstractHandler {

    /**
     * Creates the preference dialog and shows it.
     * 
     * @param event
     *            the execution event
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // A fresh manager holding only this node makes the dialog show just the coverage page, not
        // the whole workbench preference tree.
        PreferenceManager prefMgr = new PreferenceManager();
        // The id and page come from the two overridable hooks, so a subclass can supply its own
        // page without changing this method.
        PreferenceNode node = new PreferenceNode(getPreferencePageId(), getPreferencePage());
        prefMgr.addToRoot(node);
        PreferenceDialog dialog = new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                prefMgr);
        dialog.open();
        // The handler result is always null.
        return null;
    }

    /**
     * @return an instance of {@link CodeCoveragePreferencePage} or a subclass.
     */
    protected IPreferencePage getPreferencePage() {
        return new CodeCoveragePreferencePage();
    }

    /**
     * @return the id of the preference page which will be displayed.
     */
    protected String getPreferencePageId() {
        return "com.ibm.debug.pdt.codecoverage.ui.CodeCoveragePreferencePage"; //$NON-NLS-1$
    }

}
