package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeLibrary;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeRoot;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.projects.internal.resources.IPSaveFile;
import com.ibm.etools.iseries.projects.internal.snapshots.SnapshotRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

/**
 * A resource of a project as the remote build sees it: the project, its library, the
 * source files, save files and binary objects of the library, and the members of the
 * source files. An instance is either made from a model resource (see makeFrom), or is
 * a snapshot instance made from a name and its stamps.
 * <p>
 * The children of a resource are kept sorted by their short keys, the order in which
 * RBResourceDelta pairs them with the records of a snapshot.
 */
public abstract class RBResource implements IAdaptable, Cloneable
{
    public final static String Copyright = "(C) Copyright Sample Vendor 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

    /** The model property that holds the time of the last change seen on the target. */
    private static final String REMOTE_STAMP_PROPERTY = "com.ibm.etools.iseries.perspective.last-remote-edit-time"; //$NON-NLS-1$

    private String name;
    private long localStamp = -1;
    private long targetStamp = -1;
    private AbstractISeriesResource modelResource;
    private RBResource parent;
    private TreeMap<String, RBResource> children = new TreeMap<String, RBResource>();
    private RBResourceContext context;

    /**
     * Makes the remote build resource of a model resource, with its parents, in a new context.
     */
    public static RBResource makeFrom(AbstractISeriesResource modelResource)
    {
        return makeFrom(modelResource, null);
    }

    /**
     * Makes the remote build resource of a model resource. A resource already made in the
     * context is returned again; a new one is joined to its parent (made too when needed)
     * and added to the context. A null context stands for a new one.
     *
     * @return the resource, or null for a model resource the remote build does not handle
     */
    public static RBResource makeFrom(AbstractISeriesResource modelResource, RBResourceContext context)
    {
        if (modelResource == null)
            return null;
        if (modelResource instanceof AbstractISeriesNativeRoot)
            return makeFrom(modelResource.getISeriesProject(), context);
        if (context == null)
            context = new RBResourceContext();
        RBResource result = context.get(modelResource);
        if (result != null)
            return result;

        AbstractISeriesResource parentModel = null;
        if (modelResource instanceof AbstractISeriesProject) {
            result = new RBProject((AbstractISeriesProject)modelResource);
        } else if (modelResource instanceof AbstractISeriesNativeLibrary) {
            result = new RBLibrary((AbstractISeriesNativeLibrary)modelResource);
            parentModel = modelResource.getISeriesProject();
        } else if (modelResource instanceof AbstractISeriesNativeObject) {
            AbstractISeriesNativeObject object = (AbstractISeriesNativeObject)modelResource;
            if (object.isSourceFile())
                result = new RBSourceFile(object);
            else if (IPSaveFile.captures(object.getBaseIResource()))
                result = new RBSaveFile(object);
            else
                result = new RBBinaryObject(object);
            parentModel = object.getParentLibrary();
        } else if (modelResource instanceof AbstractISeriesNativeMember) {
            result = new RBMember((AbstractISeriesNativeMember)modelResource);
            parentModel = ((AbstractISeriesNativeMember)modelResource).getParentObject();
        } else {
            return null;
        }
        result.context = context;
        if (parentModel != null) {
            RBResource parentResource = makeFrom(parentModel, context);
            if (parentResource != null)
                parentResource.addChild(result);
        }
        context.add(result);
        return result;
    }

    /**
     * Constructor from a model resource. The name is that of the workspace resource, the
     * local stamp its modification stamp and the target stamp the time of the last change
     * seen on the target (-1 if none).
     */
    public RBResource(AbstractISeriesResource resource)
    {
        this.modelResource = resource;
        IResource base = resource.getBaseIResource();
        if (base != null) {
            this.name = base.getName();
            this.localStamp = base.getModificationStamp();
        }
        IISeriesPropertiesModel properties = getPropertiesModel();
        if (properties != null) {
            Long stamp = properties.getLongProperty(REMOTE_STAMP_PROPERTY);
            if (stamp != null)
                this.targetStamp = stamp.longValue();
        }
    }

    /**
     * Constructor of a snapshot instance
     */
    public RBResource(String name, long localStamp, long targetStamp)
    {
        this.name = name;
        this.localStamp = localStamp;
        this.targetStamp = targetStamp;
    }

    // ---------------------------------------------------------------
    // What each kind of resource tells
    // ---------------------------------------------------------------

    /** @return 1 for projects, 2 for QSYS resources */
    public abstract int getNameSpace();

    /**
     * @return the kind of resource: 1 project, 2 source file, 4 save file, 6 member,
     * 7 library, 8 binary object
     */
    public abstract int getGender();

    /** @return the type of the snapshot records of this kind */
    public abstract String getSnapshotType();

    /** @return the path of the resource relative to its project */
    public abstract IPath getProjectRelativePath();

    /** @return the name of the resource in the integrated file system of the target */
    public abstract String getIFSName();

    /** @return the QSYS name of the resource on the target */
    public abstract String getQSYSName();

    /** @return the names of the model properties that differ from the snapshot record */
    public abstract Collection<String> getModifiedProperties(SnapshotRecord sr);

    /** @return the names of all model properties kept by this resource */
    public abstract List getAllProperties();

    /** @return true if the resource is on the target system */
    public abstract boolean existsOn(RBSystem system);

    /**
     * Creates the resource on the target system.
     */
    public RBStatus createOn(RBSystem system)
    {
        return new RBStatus(9997, IPBmessages.CODE_NOT_YET_IMPLEMENTED, IPBmessages.CODE_NOT_YET_IMPLEMENTED_DETAILS, getQSYSName());
    }

    /**
     * Checks whether the contents on the target changed since they were last seen.
     * Resources without contents have nothing to check.
     */
    public RBStatus checkContentsOn(RBSystem system)
    {
        return RBStatus.OK;
    }

    /**
     * Checks whether the properties on the target fit those of this resource.
     */
    public RBStatus checkPropertiesOn(RBSystem system)
    {
        return RBStatus.OK;
    }

    /**
     * Writes the contents to the target; resources without contents have none to write.
     */
    public RBStatus pushContentsTo(RBSystem system)
    {
        return RBStatus.OK;
    }

    /**
     * Writes the given properties to the target; resources without properties have none.
     */
    public RBStatus pushPropertiesTo(RBSystem system, Collection properties)
    {
        return RBStatus.OK;
    }

    /**
     * Writes the source type to the target; only members have one.
     */
    public RBStatus pushSourceTypeTo(RBSystem system)
    {
        return RBStatus.OK;
    }

    /**
     * Checks the name against the naming rules of the target.
     */
    public RBStatus checkName()
    {
        return RBStatus.OK;
    }

    /**
     * Checks that the resource is on the target system of its project.
     */
    public RBStatus checkExistence()
    {
        RBSystem system = getSystem();
        if (system != null && existsOn(system))
            return RBStatus.OK;
        return new RBStatus(3212, IPBmessages.CODE_OBJECT_MISSING, IPBmessages.CODE_OBJECT_MISSING_DETAILS, getQSYSName());
    }

    /**
     * Checks that the user of the target system of the project has the given authorities
     * to this resource.
     */
    public RBStatus checkAuthorities(String[] requiredLevels)
    {
        RBSystem system = getSystem();
        if (system == null)
            return new RBStatus(3010, IPBmessages.CODE_SIGNON_ERROR, IPBmessages.CODE_SIGNON_ERROR_DETAILS, null, getSystemName());
        return system.checkAuthorities(this, requiredLevels);
    }

    /** @return true for resources whose contents are pushed: members, save files and binary objects */
    public boolean hasContents()
    {
        int gender = getGender();
        return gender == 4 || gender == 6 || gender == 8;
    }

    /** @return the source type (members only) */
    public String getSourceType()
    {
        return null;
    }

    /** @return the description (text) */
    public String getDescription()
    {
        return null;
    }

    /** @return the CCSID (source files only) */
    public String getCCSID()
    {
        return null;
    }

    /** @return *YES or *NO for the DBCS data of source files */
    public String getDBCS()
    {
        return null;
    }

    /** @return the record length (source files only) */
    public String getRecordLength()
    {
        return null;
    }

    // ---------------------------------------------------------------
    // Names, keys and the tree
    // ---------------------------------------------------------------

    public String getName()
    {
        return name;
    }

    protected void setName(String name)
    {
        this.name = name;
    }

    /** @return the name shown for the resource on the target */
    public String getRemoteName()
    {
        return getQSYSName();
    }

    /**
     * @return the key of this resource among the children of its parent
     */
    public String getShortKey()
    {
        return SnapshotRecord.getKey(getSnapshotType(), getName());
    }

    /**
     * @return the short keys from the top (the project) down to this resource
     */
    public List<String> getKeyPath()
    {
        List<String> result = new ArrayList<String>();
        for (RBResource r = this; r != null; r = r.getParent())
            result.add(0, r.getShortKey());
        return result;
    }

    /**
     * @return the key path joined by slashes, unique in the session
     */
    public String getLongKey()
    {
        StringBuffer buf = new StringBuffer();
        for (String key : getKeyPath()) {
            buf.append('/');
            buf.append(key);
        }
        return buf.toString();
    }

    public RBResource getParent()
    {
        return parent;
    }

    /**
     * Adds a child; a child with the same key is replaced.
     */
    public void addChild(RBResource child)
    {
        child.parent = this;
        children.put(child.getShortKey(), child);
    }

    /**
     * @return the child of the given short key, or null
     */
    public RBResource getChild(String key)
    {
        return children.get(key);
    }

    /**
     * Drops the children, to be made again from the model.
     */
    protected void clearChildren()
    {
        children.clear();
    }

    /**
     * Sets the context this resource is kept in.
     */
    protected void setContext(RBResourceContext context)
    {
        this.context = context;
    }

    /**
     * @return the children sorted by their short keys
     */
    public RBResource[] getChildren()
    {
        return children.values().toArray(new RBResource[children.size()]);
    }

    /**
     * @return the parents of this resource, nearest first
     */
    public List<RBResource> getAncestors()
    {
        List<RBResource> result = new ArrayList<RBResource>();
        for (RBResource r = getParent(); r != null; r = r.getParent())
            result.add(r);
        return result;
    }

    /**
     * @return all resources below this one, each before its children
     */
    public List<RBResource> getDescendents()
    {
        List<RBResource> result = new ArrayList<RBResource>();
        for (RBResource child : children.values()) {
            result.add(child);
            result.addAll(child.getDescendents());
        }
        return result;
    }

    /**
     * @return the project at the top of this resource's tree, or null
     */
    public RBProject getProject()
    {
        RBResource r = this;
        while (r != null && !(r instanceof RBProject))
            r = r.getParent();
        return (RBProject)r;
    }

    /** @return the connected system of the project, or null when it cannot be connected */
    public RBSystem getSystem()
    {
        RBProject project = getProject();
        return project == null ? null : project.getSystem();
    }

    /** @return the host name of the project's system */
    public String getSystemName()
    {
        RBProject project = getProject();
        return project == null ? null : project.getSystemName();
    }

    /** @return the context this resource was made in, or null for snapshot instances */
    public RBResourceContext getContext()
    {
        return context;
    }

    public boolean isProject()
    {
        return getGender() == 1;
    }

    // ---------------------------------------------------------------
    // The model
    // ---------------------------------------------------------------

    /** @return true for an instance made from a snapshot rather than from the model */
    public boolean isSnapshot()
    {
        return modelResource == null;
    }

    /** @return true if the model resource is in the workspace */
    public boolean isLocal()
    {
        return modelResource != null && modelResource.getIsLocal();
    }

    public AbstractISeriesResource getModelResource()
    {
        return modelResource;
    }

    public AbstractISeriesProject getModelProject()
    {
        return modelResource == null ? null : modelResource.getISeriesProject();
    }

    /** @return the workspace resource of the model resource, or null */
    public IResource getBaseResource()
    {
        return modelResource == null ? null : modelResource.getBaseIResource();
    }

    public IISeriesPropertiesModel getPropertiesModel()
    {
        return modelResource == null ? null : modelResource.getPropertiesModel();
    }

    /** @return the value of a model property, or null */
    public String getModelProperty(String key)
    {
        IISeriesPropertiesModel properties = getPropertiesModel();
        return properties == null ? null : properties.getProperty(key);
    }

    public void setModelProperty(String key, String value)
    {
        IISeriesPropertiesModel properties = getPropertiesModel();
        if (properties != null)
            properties.setProperty(key, value);
    }

    public void saveModelProperties()
    {
        IISeriesPropertiesModel properties = getPropertiesModel();
        if (properties != null)
            properties.save(null);
    }

    public long getLocalStamp()
    {
        return localStamp;
    }

    public long getTargetStamp()
    {
        return targetStamp;
    }

    /**
     * Adds the model property to the list when the snapshot record holds another value in
     * the given attribute. With no record (a new resource) the property counts as modified.
     * Values are compared without regard to case; a missing value is an empty one.
     */
    protected void checkProperty(List<String> result, SnapshotRecord sr, String attributeName, String propertyName)
    {
        if (sr == null) {
            result.add(propertyName);
            return;
        }
        String snapshotValue = sr.getStringValue(attributeName, ""); //$NON-NLS-1$
        String modelValue = getModelProperty(propertyName);
        if (snapshotValue == null) snapshotValue = ""; //$NON-NLS-1$
        if (modelValue == null) modelValue = ""; //$NON-NLS-1$
        if (!snapshotValue.trim().equalsIgnoreCase(modelValue.trim()))
            result.add(propertyName);
    }

    /**
     * @return a copy of this resource with the same parent and copies of the child list
     */
    public RBResource copy()
    {
        try {
            RBResource result = (RBResource)clone();
            result.children = new TreeMap<String, RBResource>(children);
            return result;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object getAdapter(Class adapter)
    {
        return Platform.getAdapterManager().getAdapter(this, adapter);
    }

    public String toString()
    {
        return getLongKey();
    }
}
