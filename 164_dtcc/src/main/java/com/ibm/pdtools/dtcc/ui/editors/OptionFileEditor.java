/*
 * Opens the coverage options file in a single-page form editor. init loads the options model
 * through the OptionsFileManager singleton before calling the superclass init. The workbench runs
 * addPages later, when the part's controls are created, and it hands that model to the one form
 * page. Load failures are only logged, so the page may receive a null model.
 */
package com.ibm.pdtools.dtcc.ui.editors;

import com.ibm.pdtools.dtcc.controller.optionsfile.OptionsFile;
import com.ibm.pdtools.dtcc.controller.optionsfile.OptionsFileManager;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class OptionFileEditor extends FormEditor {

    public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    public final static String ID = "com.ibm.pdtools.dtcc.ui.editors.OptionFileEditor"; //$NON-NLS-1$

    private OptionsFile _options;

    private OptionFileEditorPage1 _page1;

    /**
     * Default constructor
     */
    public OptionFileEditor() {
        super();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.EditorPart#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
     */
    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        // The tab title is a fixed message and does not come from the editor input.
        setPartName(DTCCUIMessages.CC_OPTION_FILE);

        try {
            /* Load the XML file into the model. */
            _options = OptionsFileManager.getSingleton().loadFromXML();
            if (_options == null) {
                LogManager.getSingleton().logMessage("OptionFileEditor get option file is null");
            }
        } catch (IOException e) {
            LogManager.getSingleton().logMessage(e.getMessage());
            e.printStackTrace();
        }

        // This runs whether or not loading succeeded, so the site and input are always registered.
        super.init(site, input);
    }

    @Override
    protected void addPages() {
        _page1 = new OptionFileEditorPage1(this, "com.ibm.pdtools.dtcc.ui.editors.OptionFileEditorPage1", //$NON-NLS-1$
                DTCCUIMessages.CC_OPTION_FILE, _options);

        try {
            // If adding the page fails, the error is logged and the editor has no pages.
            addPage(_page1);
        } catch (PartInitException e) {
            LogManager.getSingleton().logMessage(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void doSave(IProgressMonitor monitor) {
        // Save is routed to doSaveAs, so both actions share its behaviour.
        doSaveAs();
    }

    @Override
    public void doSaveAs() {
    }

    @Override
    public boolean isSaveAsAllowed() {
        // Returning false keeps the workbench's Save As action disabled for this editor.
        return false;
    }

}
