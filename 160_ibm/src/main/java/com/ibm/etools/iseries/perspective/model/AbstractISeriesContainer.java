package com.ibm.etools.iseries.perspective.model;

import org.eclipse.core.resources.IContainer;

/**
 * An iSeries resource in a project that is kept in a Workbench container (the
 * project itself or a folder): the native root, libraries, source physical
 * files and the IFS root.
 */
public abstract class AbstractISeriesContainer extends AbstractISeriesParent {

    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * The Workbench container that holds this resource locally, if any.
     */
    protected IContainer baseIContainer;

    /**
     * The iSeries project this container belongs to.
     */
    private AbstractISeriesProject project;

    public synchronized IContainer getBaseIContainer() {
        return baseIContainer;
    }

    public synchronized void setBaseIContainer(IContainer aContainer) {
        baseIContainer = aContainer;
    }

    /**
     * @return the iSeries project this container is part of
     */
    public synchronized AbstractISeriesProject getProject() {
        return project;
    }

    public synchronized void setProject(AbstractISeriesProject aProject) {
        project = aProject;
    }
}
