package com.ibm.etools.iseries.perspective.rse.actions;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;

import java.util.Properties;

import org.eclipse.swt.widgets.Shell;

/**
 * Reuses the RSEMakeOfflineAction flow with its own label. It overrides only which projects are
 * offered and which library names are accepted.
 */
public class RSEAddToISeriesProjectAction extends RSEMakeOfflineAction {
    
    public static final String Copyright = "(C) Copyright Acme Systems 2002, 2010.  "+ //$NON-NLS-1$
    "All Rights Reserved."; //$NON-NLS-1$
    


    public RSEAddToISeriesProjectAction(Shell shell)
    {
        super(shell);
        setText(Messages.RSEAddToISeriesProjectAction_name);
        setToolTipText(Messages.RSEAddToISeriesProjectAction_tooltip);
    }
    

    public RSEAddToISeriesProjectAction() 
    {
        // Same as the shell constructor, but passes a null shell to the superclass.
        super(null);
        setText(Messages.RSEAddToISeriesProjectAction_name);
        setToolTipText(Messages.RSEAddToISeriesProjectAction_tooltip);
    }
    
    /**
     * Returns all iSeries projects in the workspace, regardless of the given project properties
     */
    protected AbstractISeriesProject[] findProjects(Properties projProps) {
        // projProps is ignored, so every iSeries project in the workspace is offered, whatever its
        // connection or library.
        return AbstractISeriesProject.findISeriesProjects();
    }
    /**
     * Test that this library name is valid for this action. Every library
     * name is accepted.
     */
    protected boolean checkLibraryName(String libraryName) {
        // Accepts every library name, so this action places no limit on which library it runs for.
        return true;
    }
    

    
}
