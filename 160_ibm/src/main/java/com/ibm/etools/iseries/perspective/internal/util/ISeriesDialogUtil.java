package com.ibm.etools.iseries.perspective.internal.util;

import com.ibm.etools.iseries.perspective.internal.ui.ISeriesElementTreeSelectionDialog;
import com.ibm.etools.iseries.perspective.internal.ui.ISeriesProjectListContentProvider;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigatorStatusLabelProvider;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * Miscellaneous dialog util methods for iSeries projects.
 */
public class ISeriesDialogUtil 
{
    public static final String Copyright = "(C) Copyright Example Corp. 2003  All Rights Reserved.";

    /**
     * Creates a iSeries project prompt dialog with the given title and message.
     * @param shell the parent shell to host the dialog.
     * @param helpContextId the help ID (or null) to associate with this dialog.
     * @param dialogTitle The title of the dialog.
     * @param dialogMessage The dialog message to use in the body of the dialog.
     * @param iSeriesProjects The list of iSeries projects to be shown in the body of the dialog
     * @return the prompt dialog.
     */
    public static ElementTreeSelectionDialog createISeriesProjectPromptDialog(Shell shell,
                                                                              String helpContextId,
                                                                              String dialogTitle,
                                                                              String dialogMessage,
                                                                              AbstractISeriesProject[] iSeriesProjects) 
    {
        // Restrict the selection to just iSeries projects.
        ITreeContentProvider projectsContentProvider = new ISeriesProjectListContentProvider(iSeriesProjects);

        // The help context ID is passed to the dialog as given and may be null.
        ElementTreeSelectionDialog projectsDialog = new ISeriesElementTreeSelectionDialog(shell,
                                                                                          new ISeriesNavigatorStatusLabelProvider(),
                                                                                          projectsContentProvider,
                                                                                          helpContextId);

        // The tree starts at the iSeries project root. What appears beneath it is decided by
        // projectsContentProvider, which was built from iSeriesProjects.
        projectsDialog.setInput(ISeriesModelUtil.getISeriesProjectRoot());
        projectsDialog.setTitle(dialogTitle);
        projectsDialog.setMessage(dialogMessage);
        // Only one project can be selected.
        projectsDialog.setAllowMultiple(false);

        // The dialog is returned unopened. The caller opens it and reads the selection.
        return projectsDialog;
    }
}
