package com.ibm.etools.iseries.perspective.model;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;

import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;

/**
 * A library of an iSeries project: its native objects (source physical files,
 * save files and other objects) held locally in the project's container and,
 * when remote objects are included, those of the associated library on the
 * system.
 */
public abstract class AbstractISeriesNativeLibrary extends AbstractISeriesContainer {

    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * The objects of this library, local and remote.
     */
    protected Vector<AbstractISeriesNativeObject> nativeObjects = new Vector<AbstractISeriesNativeObject>();

    /**
     * The remote objects last listed from the associated library, or null when
     * they are to be listed again.
     */
    protected Vector cachedRemoteObjects = null;

    private AbstractISeriesNativeRoot parentRoot;
    private IQSYSLibrary baseISeriesLibrary;
    private boolean remoteIncluded = false;

    protected AbstractISeriesNativeLibrary(IContainer iContainer) {
        baseIContainer = iContainer;
    }

    public synchronized AbstractISeriesNativeRoot getParentRoot() {
        return parentRoot;
    }

    public synchronized void setParentRoot(AbstractISeriesNativeRoot aRoot) {
        parentRoot = aRoot;
    }

    public synchronized IQSYSLibrary getBaseISeriesLibrary() {
        return baseISeriesLibrary;
    }

    public synchronized void setBaseISeriesLibrary(IQSYSLibrary aLibrary) {
        baseISeriesLibrary = aLibrary;
    }

    /**
     * @return whether the objects of the remote library are shown with the local ones
     */
    public synchronized boolean getRemoteIncluded() {
        return remoteIncluded;
    }

    /**
     * Include or leave out the remote objects.  A change makes the library
     * synchronize again.
     */
    public synchronized void setRemoteIncluded(boolean aRemoteIncluded) {
        if (remoteIncluded != aRemoteIncluded) {
            remoteIncluded = aRemoteIncluded;
            setIsSynchronized(false);
        }
    }

    /**
     * Forget the remote objects listed so far, so that the next synchronization
     * lists them again from the system.
     */
    public synchronized void clearRemoteObjectsCache() {
        cachedRemoteObjects = null;
        setIsSynchronized(false);
        for (AbstractISeriesNativeObject object : nativeObjects) {
            object.clearRemoteObjectsCache();
        }
    }

    public synchronized Iterator<AbstractISeriesNativeObject> getNativeObjects() {
        return new Vector<AbstractISeriesNativeObject>(nativeObjects).iterator();
    }

    public synchronized AbstractISeriesResource[] getNativeObjectArray() {
        return nativeObjects.toArray(new AbstractISeriesResource[nativeObjects.size()]);
    }

    public synchronized void addNativeObject(AbstractISeriesNativeObject anObject) {
        anObject.setParentLibrary(this);
        anObject.setProject(getProject());
        nativeObjects.add(anObject);
    }

    public synchronized void removeNativeObject(AbstractISeriesNativeObject anObject) {
        nativeObjects.remove(anObject);
    }

    public AbstractISeriesProject getProject() {
        AbstractISeriesProject result = super.getProject();
        if (result == null && getParentRoot() != null) result = getParentRoot().getProject();
        return result;
    }
}
