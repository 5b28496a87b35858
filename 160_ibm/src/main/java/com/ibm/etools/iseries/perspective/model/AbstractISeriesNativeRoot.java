/*
 * Holds the libraries of an iSeries project's native part and answers them as its children. Adding
 * a library links it to this root and this root's project. The parent and the iSeries project are
 * both this root's project, and the root counts as local only.
 */
package com.ibm.etools.iseries.perspective.model;

import java.util.Vector;

import org.eclipse.core.resources.IResource;

/**
 * The root of the native (QSYS) part of an iSeries project: the libraries whose
 * objects the project holds.
 */
public abstract class AbstractISeriesNativeRoot extends AbstractISeriesContainer {

    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    protected Vector<AbstractISeriesNativeLibrary> nativeLibraries = new Vector<AbstractISeriesNativeLibrary>();

    /**
     * Answers the vector itself, not a copy, so a caller that iterates it should copy it first.
     */
    public synchronized Vector<AbstractISeriesNativeLibrary> getNativeLibraries() {
        return nativeLibraries;
    }

    public synchronized void addNativeLibrary(AbstractISeriesNativeLibrary aLibrary) {
        // The library's parent root and project are set before it is put in the list.
        aLibrary.setParentRoot(this);
        aLibrary.setProject(getProject());
        nativeLibraries.add(aLibrary);
    }

    public synchronized void removeNativeLibrary(AbstractISeriesNativeLibrary aLibrary) {
        nativeLibraries.remove(aLibrary);
    }

    public AbstractISeriesResource[] getChildren() {
        synchronized (this) {
            // The array is built under the lock, so later adds and removes leave it unchanged.
            return nativeLibraries.toArray(new AbstractISeriesResource[nativeLibraries.size()]);
        }
    }

    public AbstractISeriesResource getParent() {
        return getProject();
    }

    public AbstractISeriesProject getISeriesProject() {
        return getProject();
    }

    public IResource getBaseIResource() {
        return getBaseIContainer();
    }

    public int getType() {
        return NATIVE_ROOT;
    }

    public int getLocationMask() {
        return LOCAL;
    }
}
