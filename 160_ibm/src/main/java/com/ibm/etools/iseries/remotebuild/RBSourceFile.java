/*
 * Source-file resource: reports gender 2 and snapshot type "source-file", and tracks four
 * properties (description, CCSID, record length, DBCS), comparing each snapshot attribute with its
 * model property. The model-based constructor caches CCSID, record length, DBCS and text when the
 * object is built, while getDescription reads the model each time. RBResourceDelta.merge writes
 * the same four attribute names back after a properties push.
 */
package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.projects.internal.snapshots.SnapshotRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RBSourceFile extends RBFile
{
    public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$


    private String ccsid;

    private String rcdlen;

    private String dbcs;

    private String text;


    public static String makeKey(String name)
    {
        // Builds the key with the same type string that getSnapshotType returns.
        return SnapshotRecord.getKey("source-file", name); //$NON-NLS-1$
    }


    public RBSourceFile(AbstractISeriesNativeObject resource)
    {
        super(resource);

        ccsid = getModelProperty("com.ibm.etools.iseries.perspective.srcpf-ccsid"); //$NON-NLS-1$
        rcdlen = getModelProperty("com.ibm.etools.iseries.perspective.srcpf-record-length"); //$NON-NLS-1$
        dbcs = getModelProperty("com.ibm.etools.iseries.perspective.srcpf-dbcs"); //$NON-NLS-1$

        // Boolean.valueOf accepts "true" in any case, so only that becomes "*YES"; null, "false"
        // or any other text becomes "*NO".
        if (Boolean.valueOf(dbcs).booleanValue())
            dbcs = "*YES"; //$NON-NLS-1$
        else
            dbcs = "*NO"; //$NON-NLS-1$

        text = getModelProperty("com.ibm.etools.iseries.perspective.srcpf-description"); //$NON-NLS-1$
    }

    public RBSourceFile(String name, long localStamp, long targetStamp)
    {
        // This constructor leaves ccsid, rcdlen, dbcs and text null.
        super(name, localStamp, targetStamp);
    }

    public int getGender()
    {
        return 2;
    }

    public String getSnapshotType()
    {
        return "source-file"; //$NON-NLS-1$
    }

    public String getCCSID()
    {
        return ccsid;
    }

    public String getRecordLength()
    {
        return rcdlen;
    }

    public String getDBCS()
    {
        return dbcs;
    }

    public String getText()
    {
        return text;
    }

    public RBStatus createOn(RBSystem system)
    {
        return system.createSourceFile(this);
    }

    public RBStatus checkPropertiesOn(RBSystem system)
    {
        return system.checkSourceFileProperties(this);
    }

    public RBStatus pushPropertiesTo(RBSystem system, Collection properties)
    {
        return system.modifySourceFileProperties(this, properties);
    }

    public Collection<String> getModifiedProperties(SnapshotRecord sr)
    {
        List<String> result = new ArrayList();

        // Each check pairs the snapshot attribute name used by merge with the model property id;
        // "igcdata" is the attribute merge writes as a boolean from getDBCS.
        checkProperty(result, sr, "description", //$NON-NLS-1$
                        "com.ibm.etools.iseries.perspective.srcpf-description"); //$NON-NLS-1$
        checkProperty(result, sr, "ccsid", //$NON-NLS-1$
                        "com.ibm.etools.iseries.perspective.srcpf-ccsid"); //$NON-NLS-1$
        checkProperty(result, sr, "record-length", //$NON-NLS-1$
                        "com.ibm.etools.iseries.perspective.srcpf-record-length"); //$NON-NLS-1$
        checkProperty(result, sr, "igcdata", //$NON-NLS-1$
                        "com.ibm.etools.iseries.perspective.srcpf-dbcs"); //$NON-NLS-1$

        return result;
    }

    public List getAllProperties()
    {
        // Used by RBResourceDelta.getModifiedProperties for a created node, where every property
        // counts as modified.
        List<String> result = new ArrayList();

        result.add("com.ibm.etools.iseries.perspective.srcpf-description"); //$NON-NLS-1$
        result.add("com.ibm.etools.iseries.perspective.srcpf-ccsid"); //$NON-NLS-1$
        result.add("com.ibm.etools.iseries.perspective.srcpf-record-length"); //$NON-NLS-1$
        result.add("com.ibm.etools.iseries.perspective.srcpf-dbcs"); //$NON-NLS-1$

        return result;
    }

    public String getDescription()
    {
        // Reads the model property each time, unlike getText, which returns the value cached at
        // construction.
        return getModelProperty("com.ibm.etools.iseries.perspective.srcpf-description"); //$NON-NLS-1$
    }

}
