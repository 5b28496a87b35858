/*
 * Save-file resource: reports gender 4 and snapshot type "save-file", tracks only its description
 * property, and routes create, write, property and check operations to the matching RBSystem
 * calls.
 */
package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.projects.internal.snapshots.SnapshotRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class RBSaveFile extends RBFile
{
    public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    public RBSaveFile(AbstractISeriesNativeObject resource)
    {
        super(resource);
    }

    /**
     * Builds from a name and the two timestamps without a model object.
     */
    public RBSaveFile(String name, long localStamp, long targetStamp)
    {
        super(name, localStamp, targetStamp);
    }

    /**
     * RBResourceDelta builds this gender's snapshot record with the generic
     * SnapshotRecord.makeFrom.
     */
    public int getGender()
    {
        return 4;
    }

    public String getSnapshotType()
    {
        return "save-file"; //$NON-NLS-1$
    }

    public RBStatus createOn(RBSystem system)
    {
        return system.createSaveFile(this);
    }

    public RBStatus pushContentsTo(RBSystem system)
    {
        return system.writeSaveFile(this);
    }

    public RBStatus pushPropertiesTo(RBSystem system, Collection properties)
    {
        return system.modifySaveFileProperties(this, properties);
    }

    /**
     * Only the description is compared, as the snapshot attribute paired with the model property;
     * getAllProperties lists the same single id.
     */
    public Collection<String> getModifiedProperties(SnapshotRecord sr)
    {
        List<String> result = new ArrayList();

        checkProperty(result, sr, "description", //$NON-NLS-1$
                        "com.ibm.etools.iseries.perspective.savf-description"); //$NON-NLS-1$
        return result;
    }

    public List getAllProperties()
    {
        List<String> result = new ArrayList();

        result.add("com.ibm.etools.iseries.perspective.savf-description"); //$NON-NLS-1$
        return result;
    }

    public String getDescription()
    {
        return getModelProperty("com.ibm.etools.iseries.perspective.savf-description"); //$NON-NLS-1$
    }

    public String getName()
    {
        // The file extension is stripped from the inherited name, so "ABC.x" becomes "ABC";
        // toOSString renders separators for the platform.
        String objectName = super.getName();
        IPath path = new Path(objectName);

        path = path.removeFileExtension();

        return path.toOSString();
    }

    public boolean existsOn(RBSystem system)
    {
        return system.checkSaveFile(this);
    }

    public RBStatus checkContentsOn(RBSystem system)
    {
        return system.checkSaveFileContents(this);
    }

    /**
     * The IFS name is the parent's IFS name followed by the
     * uppercased object name.
     */
    public String getIFSName()
    {
        // Example: parent IFS name "P" and object name "abc" give "P/ABC"; getParent must not be
        // null.
        String head = getParent().getIFSName();
        String tail = getObjectName().toUpperCase();

        return head + "/" + tail; //$NON-NLS-1$
    }
}
