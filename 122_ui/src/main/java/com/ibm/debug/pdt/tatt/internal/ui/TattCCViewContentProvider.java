package com.ibm.debug.pdt.tatt.internal.ui;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Content provider for a merged result for CC views.
 */

public class TattCCViewContentProvider implements IResultContentProvider {

    @Override
    public void initialize(ICCResultsView view)
    {
        // nothing to do
    }

    /**
     * Dispose of the content provider
     */
    @Override
    public void dispose()
    {
        // nothing to do
    }

    /**
     * Returns a single page keyed by its ID, and builds a new page object on every call.
     */
    public Map<String, IPreferencePage> getPreferencePages() {
        Map<String, IPreferencePage> pageTable = new HashMap<>();       
        pageTable.put(TattPreferencePage.ID, new TattPreferencePage());
        return pageTable;
    }
    
    @Override
    public IHandler getImportHandler(IResultLocation resultLocation) {
        // no import handler
        return null;
    }


    @Override
    public IResultAdapter getResultAdapter(IWorkbenchPart part) {
        // not applicable
        return null;
    }

    @Override
    public IResultAdapter getResultAdapter(String locationPath) {
        // not applicable
        return null;
    }

    @Override
    public String getEditorId(String file, String engineKey) {
        // no need to provide
        return null;
    }

    /**
     * Returns null rather than an empty array, so callers must check for null.
     */
    @Override
    public IResultLocation[] getDefaultLocations() {
        // nothing to get
        return null;
    }

    @Override
    public boolean isEngineHandled(String engineKey) {
        // No engine, file or result is claimed, so this provider contributes only its preference
        // page and plug-in ID.
        return false;
    }

    @Override
    public boolean isSupportedFileName(String fileName) {
     // not applicable
        return false;
    }

    @Override
    public boolean isResultHandled(String locationPath) {
        // no results are handled
        return false;
    }

    @Override
    public void setDefaultOpenMode(String commandId, String mode) {
        // not supported
    }

    @Override
    public String getPluginId() {
        // return the Eclipse plug-in ID
        return TattUIPlugin.PLUGIN_ID;
    }

}
