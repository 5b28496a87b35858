package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectUtil;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.projects.internal.snapshots.SnapshotRecord;
import com.ibm.etools.iseries.projects.resources.ObjectArchiveResource;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiFile;
import com.ibm.etools.iseries.util.NlsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * This class represents a binary object.
 */


public class RBBinaryObject extends RBFile
{
    private static final String QUOTE = "\""; //$NON-NLS-1$

    private IResource binaryObject;
    private ObjectArchiveResource oar = null;
    private File binaryObjectSaveFile = null;

    public RBBinaryObject(AbstractISeriesNativeObject resource)
    {
        super(resource);
        // The underlying workspace resource, which getObjectArchiveResource later unpacks as an
        // object archive.
        this.binaryObject = resource.getBaseIResource();
    }

    /**
     * Unpack the object archive into a temporary folder under the
     * plug-in's state location and return the unpacked save file
     */
    public File getObjectArchiveResource()
    {
        // Each call builds a fresh archive and unpacks it again, replacing the previous archive
        // and save file.
        oar = new ObjectArchiveResource(binaryObject);

        IPath tempFolderPath = ProjectsPlugin.getDefault().getStateLocation();
        String destPath = ISeriesProjectUtil.getTempPath(tempFolderPath.toOSString()+java.io.File.separator);

        // Until this has run, getSaveFromLibraryName, getOriginalObjectName, getObjectType and
        // getObjectName return null.
        binaryObjectSaveFile = oar.unpackObjectArchiveFile(destPath);

        return binaryObjectSaveFile;
    }

    public boolean existsOn(RBSystem system)
    {
        return system.checkBinaryObject(this);
    }

    public RBStatus checkContentsOn(RBSystem system)
    {
        return system.checkBinaryObjectContents(this);
    }

    /**
     * Return the name of this binary object on the iSeries
     */
    public String getQSYSName()
    {
        String head = this.getParent().getQSYSName();

        String tail = getObjectResourceName();
        if (tail == null)
        {
            tail = this.getName();
        }

        return head + "/" + tail; //$NON-NLS-1$
    }

    /**
     * Create the binary object on the remote system
     */
    public RBStatus createOn(RBSystem system)
    {
        return system.createBinaryObject(this);
    }

    public RBStatus pushContentsTo(RBSystem system)
    {
        return system.writeBinaryObject(this);
    }

    public List<String> getAllProperties()
    {
        List<String> result = new ArrayList<String>();
        result.add("com.ibm.etools.iseries.perspective.binary-description"); //$NON-NLS-1$
        return result;
    }

    public String getDescription()
    {
        return getModelProperty("com.ibm.etools.iseries.perspective.binary-description"); //$NON-NLS-1$
    }

    public int getGender()
    {
        return 8;
    }

    public Collection<String> getModifiedProperties(SnapshotRecord sr)
    {
        List<String> result = new ArrayList<String>();
        // Only the description property is compared against the snapshot record, matching the
        // single entry in getAllProperties.
        checkProperty(result, sr, "description", "com.ibm.etools.iseries.perspective.binary-description"); //$NON-NLS-1$ //$NON-NLS-2$
        return result;
    }

    public String getSnapshotType()
    {
        return "binary-object"; //$NON-NLS-1$
    }

    /**
     * This method overrides the default behaviour, which is to return the name
     * part of the resource. In snapshots, the binary file's type extension must
     * also be included.
     */

    public String getShortKey()
    {
        String type = getSnapshotType();
        // The key name carries the binary type and subtype extension that getName strips; it is
        // upper-cased unless it begins with a double quote.
        String name = getName() + "." + ISeriesNativeObjectUtil.getBinaryFileTypeAndSubtypeExtension((IFile)binaryObject); //$NON-NLS-1$

        if (!name.startsWith(QUOTE))
        {
            name = name.toUpperCase();
        }

        return SnapshotRecord.getKey(type, name);
    }

    /**
     * This method checks the name of the binary object to see whether it conforms to iSeries naming rules.
     */

    public RBStatus checkName()
    {
        RBStatus status = RBStatus.OK;

        // get oar file
        getObjectArchiveResource();

        // The unpack just above has filled the archive fields, so the library, name and type
        // getters work after a name check. The validator returns null for an acceptable name.
        String name = getObjectResourceName();
        boolean valid = new ValidatorIBMiFile(false, false).isValid(name) == null;
        if (!valid)
        {
            status = new RBStatus(3113, IPBmessages.CODE_INVALID_FILE_NAME,
                IPBmessages.CODE_INVALID_FILE_NAME_DETAILS, name);
        }
        return status;
    }

    /**
     * Returns the name of this binary object (without the extension)
     */

    public String getName()
    {
        String objectName = super.getName();

        // strip off extension
        int pos = objectName.indexOf("."); //$NON-NLS-1$
        // Cut at the first dot, so ABC.X.Y gives ABC; pos > 0 keeps a name that starts with a dot
        // whole.
        if (pos > 0)
        {
            objectName = objectName.substring(0, pos);
        }
        return objectName;
    }

    public String getObjectResourceName()
    {
        // Unlike RBFile.getObjectName, the startsWith test also accepts an empty name; a quoted
        // name keeps its case.
        String name = getName();
        name = IBMiProjectResourceNameUtil.unEscapeFileName(name);
        // Only upper case if name is not in quotes.
        if (!name.startsWith(QUOTE))
        {
            name = NlsUtil.toUpperCase(name);
        }
        return name;
    }

    public String getSaveFromLibraryName()
    {
        return (oar != null) ? oar.getObjLibrary() : null;
    }

    public String getObjectName()
    {
        if (binaryObjectSaveFile != null)
        {
            // The save file's name minus its extension, which need not equal the archive's
            // original object name.
            IPath name = new Path(binaryObjectSaveFile.getName());
            name = name.removeFileExtension();

            return name.toOSString();
        }
        else
        {
            return null;
        }
    }

    public String getOriginalObjectName()
    {
        return (oar != null) ? oar.getObjName() : null;
    }

    public String getObjectType()
    {
        return (oar != null) ? oar.getObjType() : null;
    }

    public String getLocation()
    {
        // Requires getObjectArchiveResource to have run; before that the save file is null and
        // this throws NullPointerException.
        return binaryObjectSaveFile.getAbsolutePath();
    }
}
