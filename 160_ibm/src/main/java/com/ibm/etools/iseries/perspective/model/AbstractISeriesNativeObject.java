package com.ibm.etools.iseries.perspective.model;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;

import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;

/**
 * An object of a library in an iSeries project.  A source physical file is kept
 * locally as a folder whose files are its members; any other object (a save
 * file, a binary object) is kept locally as one file and has no children.  An
 * object may also, or only, exist on the system.
 */
public abstract class AbstractISeriesNativeObject extends AbstractISeriesContainer {

    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * The members of a source physical file, local and remote.
     */
    protected Vector<AbstractISeriesNativeMember> nativeMembers = new Vector<AbstractISeriesNativeMember>();

    /**
     * The remote members last listed from the source physical file on the
     * system, or null when they are to be listed again.
     */
    protected Vector cachedRemoteObjects = null;

    /**
     * The local file of an object that is not a source physical file.
     */
    protected IFile baseIFile;

    private IQSYSObject baseISeriesObject;
    private AbstractISeriesNativeLibrary parentLibrary;
    private boolean remoteIncluded = false;

    /**
     * Find the source physical file of the given name in an iSeries project.
     * 
     * @param iSeriesProject the project to look in
     * @param srcpf the name of the source physical file
     * @return the source physical file, or null if the project has none by that name
     */
    public static AbstractISeriesNativeObject findSourceFile(AbstractISeriesProject iSeriesProject, String srcpf) {
        if (iSeriesProject == null || srcpf == null) return null;
        iSeriesProject.synchronize();
        AbstractISeriesNativeRoot root = iSeriesProject.getNativeRoot();
        if (root == null) return null;
        root.synchronize();
        Iterator<AbstractISeriesNativeLibrary> libraries = new Vector<AbstractISeriesNativeLibrary>(root.getNativeLibraries()).iterator();
        while (libraries.hasNext()) {
            AbstractISeriesNativeObject result = findSourceFile(libraries.next(), srcpf);
            if (result != null) return result;
        }
        return null;
    }

    /**
     * Find the source physical file of the given name in a library.
     * 
     * @param iSeriesNativeLibrary the library to look in
     * @param srcpf the name of the source physical file
     * @return the source physical file, or null if the library has none by that name
     */
    public static AbstractISeriesNativeObject findSourceFile(AbstractISeriesNativeLibrary iSeriesNativeLibrary, String srcpf) {
        if (iSeriesNativeLibrary == null || srcpf == null) return null;
        iSeriesNativeLibrary.synchronize();
        Iterator<AbstractISeriesNativeObject> objects = iSeriesNativeLibrary.getNativeObjects();
        while (objects.hasNext()) {
            AbstractISeriesNativeObject object = objects.next();
            if (object.isSourceFile() && srcpf.equalsIgnoreCase(object.getObjectName())) {
                return object;
            }
        }
        return null;
    }

    /**
     * @return the name of this object: the local resource's name, or the remote
     * object's name when it is not local
     */
    public String getObjectName() {
        IResource resource = getBaseIResource();
        if (getIsLocal() && resource != null) return resource.getName();
        IQSYSObject object = getBaseISeriesObject();
        return object != null ? object.getName() : null;
    }

    /**
     * @return whether this object is a source physical file: a local folder, or
     * a remote source file
     */
    public boolean isSourceFile() {
        if (getIsLocal()) return baseIContainer instanceof IFolder;
        return getBaseISeriesObject() instanceof IQSYSSourceFile;
    }

    /**
     * @return whether this object has no members (it is not a source physical file)
     */
    public boolean isLeafObject() {
        return !isSourceFile();
    }

    public synchronized IQSYSObject getBaseISeriesObject() {
        return baseISeriesObject;
    }

    public synchronized void setBaseISeriesObject(IQSYSObject anObject) {
        baseISeriesObject = anObject;
    }

    public synchronized IFile getBaseIFile() {
        return baseIFile;
    }

    public synchronized AbstractISeriesNativeLibrary getParentLibrary() {
        return parentLibrary;
    }

    public synchronized void setParentLibrary(AbstractISeriesNativeLibrary aLibrary) {
        parentLibrary = aLibrary;
    }

    public synchronized boolean getRemoteIncluded() {
        return remoteIncluded;
    }

    public synchronized void setRemoteIncluded(boolean aRemoteIncluded) {
        if (remoteIncluded != aRemoteIncluded) {
            remoteIncluded = aRemoteIncluded;
            setIsSynchronized(false);
        }
    }

    /**
     * Forget the remote members listed so far.
     */
    public synchronized void clearRemoteObjectsCache() {
        cachedRemoteObjects = null;
        setIsSynchronized(false);
    }

    public synchronized Iterator<AbstractISeriesNativeMember> getNativeMembers() {
        return new Vector<AbstractISeriesNativeMember>(nativeMembers).iterator();
    }

    public synchronized void addNativeMember(AbstractISeriesNativeMember aMember) {
        aMember.setParentObject(this);
        nativeMembers.add(aMember);
    }

    public synchronized void removeNativeMember(AbstractISeriesNativeMember aMember) {
        nativeMembers.remove(aMember);
    }

    public AbstractISeriesResource getParent() {
        return getParentLibrary();
    }

    public AbstractISeriesProject getISeriesProject() {
        AbstractISeriesProject result = getProject();
        if (result == null && getParentLibrary() != null) result = getParentLibrary().getISeriesProject();
        return result;
    }

    public IResource getBaseIResource() {
        IContainer container = getBaseIContainer();
        return container != null ? container : baseIFile;
    }

    public int getType() {
        return NATIVE_OBJECT;
    }

    public int getLocationMask() {
        if (!getIsLocal()) return REMOTE;
        return getBaseISeriesObject() == null ? LOCAL : LOCAL_AND_REMOTE;
    }
}
