package com.ibm.etools.iseries.perspective.model;

import org.eclipse.core.resources.IFile;

import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;

/**
 * A member of a source physical file in an iSeries project, kept locally as a
 * file of the source file's folder, on the system, or both.
 */
public abstract class AbstractISeriesNativeMember extends AbstractISeriesResource {

    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * The local file of this member, if any.
     */
    protected IFile baseIFile;

    /**
     * The member on the system, if any.
     */
    protected IQSYSSourceMember baseISeriesMember;

    private AbstractISeriesNativeObject parentObject;

    public synchronized IFile getBaseIFile() {
        return baseIFile;
    }

    public synchronized void setBaseIFile(IFile aFile) {
        baseIFile = aFile;
    }

    public synchronized IQSYSSourceMember getBaseISeriesMember() {
        return baseISeriesMember;
    }

    public synchronized void setBaseISeriesMember(IQSYSSourceMember aMember) {
        baseISeriesMember = aMember;
    }

    /**
     * @return the source physical file this member belongs to
     */
    public synchronized AbstractISeriesNativeObject getParentObject() {
        return parentObject;
    }

    public synchronized void setParentObject(AbstractISeriesNativeObject anObject) {
        parentObject = anObject;
    }

    public AbstractISeriesProject getISeriesProject() {
        AbstractISeriesNativeObject parent = getParentObject();
        return parent == null ? null : parent.getISeriesProject();
    }
}
