package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeLibrary;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.projects.internal.snapshots.SnapshotRecord;
import com.ibm.etools.iseries.util.NlsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * The library a project is associated with on the target system. Its name is the
 * project's associated library; its workspace resource is the project itself, as in
 * the library records of a snapshot.
 */
public class RBLibrary extends RBQSYSResource
{
    public final static String Copyright = "(C) Copyright Sample Vendor 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

    private static final String LIBRARY_PROPERTY = "com.ibm.etools.iseries.perspective.associated-library-name"; //$NON-NLS-1$

    public RBLibrary(AbstractISeriesNativeLibrary resource)
    {
        super(resource);
        AbstractISeriesProject project = resource.getISeriesProject();
        String libraryName = (project == null || project.getPropertiesModel() == null) ? null
                        : project.getPropertiesModel().getProperty(LIBRARY_PROPERTY);
        if (libraryName != null && libraryName.trim().length() > 0)
            setName(libraryName.trim());
    }

    public RBLibrary(String name, long localStamp, long targetStamp)
    {
        super(name, localStamp, targetStamp);
    }

    public int getGender()
    {
        return 7;
    }

    public String getSnapshotType()
    {
        return SnapshotRecord.SR_LIBRARY;
    }

    public String getSimpleObjectType()
    {
        return "LIB"; //$NON-NLS-1$
    }

    /**
     * @return the library name, upper-cased unless quoted
     */
    public String getObjectName()
    {
        String name = getName();
        if (!name.startsWith("\"")) //$NON-NLS-1$
            name = NlsUtil.toUpperCase(name);
        return name;
    }

    public String getLibraryName()
    {
        return getObjectName();
    }

    public CLQualifiedName getQualifiedName()
    {
        return new CLQualifiedName().add(getObjectName());
    }

    /**
     * The library is the project's native root, so the objects in it are at the top of
     * the project.
     */
    public IPath getProjectRelativePath()
    {
        return new Path(""); //$NON-NLS-1$
    }

    /**
     * @return the project of the library (the workspace resource library records are made from)
     */
    public IResource getBaseResource()
    {
        AbstractISeriesProject project = getModelProject();
        return project == null ? null : project.getBaseIProject();
    }

    public String getIFSName()
    {
        return "/QSYS.LIB/" + getObjectName() + ".LIB"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getQSYSName()
    {
        return getObjectName();
    }

    /**
     * @return the source files in this library, in key order
     */
    public RBSourceFile[] getSourceFiles()
    {
        List<RBSourceFile> list = new ArrayList<RBSourceFile>();
        RBResource[] children = getChildren();
        for (int i = 0; i < children.length; i++)
            if (children[i] instanceof RBSourceFile)
                list.add((RBSourceFile)children[i]);
        return list.toArray(new RBSourceFile[list.size()]);
    }

    public boolean existsOn(RBSystem system)
    {
        return system.checkLibrary(this);
    }

    public RBStatus createOn(RBSystem system)
    {
        return system.createLibrary(this);
    }

    /**
     * A library keeps no properties of its own in the snapshot.
     */
    public Collection<String> getModifiedProperties(SnapshotRecord sr)
    {
        return new ArrayList<String>();
    }

    public List<String> getAllProperties()
    {
        return new ArrayList<String>();
    }
}
