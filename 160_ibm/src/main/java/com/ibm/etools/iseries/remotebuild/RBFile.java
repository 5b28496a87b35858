package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiFile;
import com.ibm.etools.iseries.util.NlsUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * This class represents a file on the iSeries.
 */

public abstract class RBFile extends RBQSYSResource
{
    public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    public RBFile(AbstractISeriesNativeObject resource)
    {
        super(resource);
    }

    public RBFile(String name, long localStamp, long targetStamp)
    {
        super(name, localStamp, targetStamp);
    }

    /**
     * Returns the name of this source file on the iSeries. This is the name part
     * of the resource.
     */

    public String getObjectName()
    {
        String name = getName();

        // Escapes are undone before case handling; a name beginning with a double quote keeps its
        // case, any other is upper-cased. The name must be non-empty, since charAt(0) is read.
        name = IBMiProjectResourceNameUtil.unEscapeFileName(name);
        // Only upper case if name is not in quotes.
        if (name.charAt(0) != '"')
        {
            name = NlsUtil.toUpperCase(name);
        }

        return name;
    }

    /**
     * Get the simple name for this object, such as FILE or PGM.
     */

    public String getSimpleObjectType()
    {
        return "FILE"; //$NON-NLS-1$
    }

    /**
     * Returns the qualified name of this source file for substitution into build scripts
     */

    public CLQualifiedName getQualifiedName()
    {
        String objName = getObjectName();
        String libName = getLibraryName();

        CLQualifiedName result = new CLQualifiedName();
        // Library first, then object, so the result renders as LIB/OBJECT.
        result.add(libName);
        result.add(objName);

        return result;
    }

    /**
     * Return the project-relative path of the file, including the
     * file's name.
     */

    public IPath getProjectRelativePath()
    {
        // Only the name, with no folder segments above it.
        return new Path(this.getName());
    }

    /**
     * Return the name of this source file on the iSeries as an IFS path
     */

    public String getIFSName()
    {
        String head = this.getParent().getIFSName();
        // The tail has the form NAME.FILE and is joined to the parent's IFS path with a slash.
        String tail = NlsUtil.toUpperCase(getObjectName()) + ".FILE"; //$NON-NLS-1$

        return head + "/" + tail; //$NON-NLS-1$
    }

    /**
     * Return the name of this source file on the iSeries
     */

    public String getQSYSName()
    {
        String head = this.getParent().getQSYSName();

        String tail = getObjectName();
        if (tail == null)
        {
            tail = this.getName();
            tail = IBMiProjectResourceNameUtil.unEscapeFileName(tail);
        }

        return head + "/" + tail; //$NON-NLS-1$
    }

    /**
     * This method checks the name of the source file to see whether it conforms to iSeries naming rules.
     */

    public RBStatus checkName()
    {
        RBStatus status = RBStatus.OK;

        String name = getObjectName();
        // The validator returns null for an acceptable name; any other result yields the
        // invalid-name status carrying that name.
        boolean valid = new ValidatorIBMiFile(false, false).isValid(name) == null;
        if (!valid)
        {
            status = new RBStatus(3113, IPBmessages.CODE_INVALID_FILE_NAME,
                IPBmessages.CODE_INVALID_FILE_NAME_DETAILS, name);
        }
        return status;
    }

    public boolean existsOn(RBSystem system)
    {
        return system.checkFile(this);
    }
}
