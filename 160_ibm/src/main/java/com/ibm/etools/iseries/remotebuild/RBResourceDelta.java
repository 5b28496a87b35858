/*
 * Compares a resource tree's current state with a stored snapshot tree and records, per node,
 * whether it was created, deleted or continuing and whether its contents, properties or source
 * type changed. makeDelta walks both trees together, pairing children by key, and the private
 * constructor runs the change checks and links each child to its parent in a key-sorted map.
 * Callers then mark nodes with intended and actual push operations and select nodes through apply
 * or accept. Finally they call merge, which builds the next snapshot tree from what was actually
 * pushed.
 */
package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.ISeriesModelConstants;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.projects.internal.snapshots.SnapshotRecord;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;

public class RBResourceDelta
{
    public static final String Copyright = "(C) Copyright Example Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$


    /**
     * Builds the delta between the snapshot state and the current
     * state of a resource, pairing up children by their keys.
     * Children present on only one side produce created or
     * deleted deltas.
     */
    public static RBResourceDelta makeDelta(RBResource current, SnapshotRecord snapshot)
    {
        // Only a top-level call can see both null; the loop below always passes at least one
        // non-null child, so nested calls always return a delta.
        if (snapshot == null && current == null)
            return null;

        RBResourceDelta result = null;

        // Both child lists are consumed from the front as in a merge of two sorted lists, so the
        // pairing below relies on each side yielding its children in ascending key order.
        LinkedList<SnapshotRecord> snapshotChildren = new LinkedList<SnapshotRecord>();
        LinkedList<RBResource> currentChildren = new LinkedList<RBResource>();

        if (snapshot != null)
            snapshotChildren.addAll(snapshot.getChildren());

        if (current != null)
            currentChildren.addAll(Arrays.asList(current.getChildren()));

        List<RBResourceDelta> children = new Vector<RBResourceDelta>();

        // Trace with snapshot keys [a, c] and current keys [b, c]: a<b gives a deleted delta for a
        // with b put back; then c>b gives a created delta for b with c put back; then c=c gives a
        // continuing delta for c.
        while (snapshotChildren.size() + currentChildren.size() > 0)
        {
            // retrieve the children, null if there is none.
            SnapshotRecord snapshotChild = snapshotChildren.isEmpty() ? null
                            : snapshotChildren.removeFirst();
            RBResource currentChild = currentChildren.isEmpty() ? null
                            : currentChildren.removeFirst();


            // only if they are both non-null we may end up
            // realigning one of them.
            if (snapshotChild != null && currentChild != null)
            {
                // Snapshot records and current resources are compared through different key
                // methods, which must produce equal strings for the same resource or every pair
                // becomes a delete plus a create.
                String snapshotKey = snapshotChild.getKey();
                String currentKey = currentChild.getShortKey();
                int comparison = snapshotKey.compareTo(currentKey);

                // two cases where samples of the same type are not in sync
                if (comparison < 0) // snapshot is behind, reset current
                {
                    // Pushing current back leaves the snapshot child alone, so it becomes a
                    // deleted delta, and current is retried against the next snapshot child.
                    currentChildren.addFirst(currentChild);
                    currentChild = null;
                }

                if (comparison > 0) // current is behind, reset snapshot
                {
                    // Symmetric case: the current child stands alone as a created delta while the
                    // snapshot child waits for the next current child.
                    snapshotChildren.addFirst(snapshotChild);
                    snapshotChild = null;
                }
            }

            // Recursing with one side null is what produces a wholly created or deleted subtree;
            // the argument order is current first, then snapshot.
            RBResourceDelta deltaChild = makeDelta(currentChild, snapshotChild);

            if (deltaChild != null)
                children.add(deltaChild);
        }

        // The constructor classifies this node only after all child deltas exist, so the tree is
        // built bottom-up.
        result = new RBResourceDelta(current, snapshot, children);

        return result;
    }

    /**
     * Existence states; a node's state is fixed in the constructor from which of current and
     * snapshot are present.
     */
    private static final int Created = 1;

    private static final int Deleted = 2;

    private static final int Continuing = 3;

    private SnapshotRecord snapshot = null;

    private RBResource current = null;

    /**
     * Child deltas keyed by getKey in a TreeMap, so merge, apply and accept traverse children in
     * ascending key order.
     */
    private Map<String, RBResourceDelta> children;

    /**
     * Set by the parent's constructor; stays null for the root delta.
     */
    private RBResourceDelta parent;

    /**
     * The marking that intends to be pushed onto this
     * resource.  This is manipulated by the parent
     * liberally, but is cleaned up here.
     */
    private RBMarking intentMarking = new RBMarking();

    /**
     * The marking that was pushed to (or pulled from) this
     * resource.  This is set by the actual call, so it interrogates
     * what we were able or not able to do.
     */
    private RBMarking actualMarking = new RBMarking();

    /**
     * Defaults to Continuing, which checkExistence keeps only when both sides exist.
     */
    private int existence = Continuing;

    /**
     * Set by checkContents from a timestamp comparison and reported by wasChanged.
     */
    private boolean changedContents = false;

    /**
     * Set by checkModifiedProperties; together with changedSourceType it drives wasTouched.
     */
    private boolean changedProperties = false;

    private boolean changedSourceType = false;

    /**
     * Property ids found changed at construction; the public getModifiedProperties recomputes its
     * answer instead of reading this set.
     */
    private Set<String> modifiedProperties = new HashSet<String>();


    /**
     * Children are kept in a sorted map keyed on their keys.
     */
    private RBResourceDelta(RBResource current, SnapshotRecord snapshot, List childList)
    {
        this.snapshot = snapshot;
        
        this.current = current;

        children = new TreeMap<String, RBResourceDelta>();

        Iterator iterator = childList.iterator();

        while (iterator.hasNext())
        {
            RBResourceDelta child = (RBResourceDelta)iterator.next();

            // A later child with an equal key replaces the earlier one in the map, though both
            // still get this node as parent.
            children.put(child.getKey(), child);

            child.setParent(this);
        }

        // checkExistence must run first, because checkSourceType branches on existence, while the
        // other checks read current and snapshot directly.
        checkExistence();

        checkContents();

        checkSourceType();

        checkModifiedProperties();
    }

    private void checkSourceType()
    {
        // Continuing nodes compare the snapshot's stored source type with the current one; created
        // nodes compare against the type saved on the local resource; deleted nodes never flag a
        // change.
        if (existence == Continuing)
        {
            // only check if it is a member
            if (getGender() == 6)
            {
                // A missing snapshot attribute defaults to empty, and a null current type is then
                // treated as empty, so a resource untyped on both sides counts as unchanged.
                String snapshotType = snapshot.getStringValue("source-type", ""); //$NON-NLS-1$ //$NON-NLS-2$
                String rightType = current.getSourceType();

                if (snapshotType.length() < 1 && rightType == null)
                    rightType = ""; //$NON-NLS-1$

                // The final comparison ignores case, so "RPGLE" and "rpgle" count as the same
                // type.
                if (snapshotType != null || rightType != null)
                    if (snapshotType == null && rightType != null)
                        changedSourceType = true;
                    else if (snapshotType != null && rightType == null)
                        changedSourceType = true;
                    else if (!snapshotType.equalsIgnoreCase(rightType))
                        changedSourceType = true;
            }
        }
        else if (existence == Created)
        {
            // Only local created resources are checked; a created non-local resource keeps
            // changedSourceType false.
            if (current.isLocal())
            {
                // compare against the source type stored on the local resource
                IResource baseResource = current.getBaseResource();

                String sourceType = null;

                try
                {
                    sourceType = baseResource
                                    .getPersistentProperty(ISeriesModelConstants.SOURCETYPE_PROPKEY);
                }
                catch (CoreException ce)
                {
                    // On failure sourceType stays null, so the source type is treated as
                    // unchanged.
                    ce.printStackTrace();
                }

                // A missing stored property likewise means no change is reported.
                if (sourceType != null)
                    changedSourceType = !current.getSourceType()
                                    .equalsIgnoreCase(sourceType);
            }
        }
    }

    private void checkModifiedProperties()
    {
        // A deleted node has nothing to compare, so changedProperties stays false.
        if (current == null)
            return;

        if (current.getGender() != 1)
        {
            IISeriesPropertiesModel properties = current.getPropertiesModel();

            // Without a properties model the node reports no property changes.
            if (properties == null)
                return;

            // The resource subclass decides which properties differ from the snapshot; any
            // difference sets changedProperties.
            modifiedProperties.addAll(current.getModifiedProperties(snapshot));

            changedProperties = modifiedProperties.size() > 0;
        }
        else
            // Projects don't currently model properties
            // like description and ccsid.
            changedProperties = false;
    }

    private void checkContents()
    {
        // Resources without contents and deleted nodes keep this false.
        changedContents = false;

        if (hasContents())
            if (snapshot != null && current != null)
            {
                long currentStamp = current.getLocalStamp();
                // A snapshot without a "localstamp" attribute yields -1, so the contents count as
                // changed unless the current stamp is also -1.
                long snapshotStamp = snapshot.getLongValue(
                                "localstamp", -1); //$NON-NLS-1$

                changedContents = (currentStamp != snapshotStamp);
            }
            else if (current != null && current.isLocal())
            {
                // Created local resource: its stamp is compared with the download timestamp
                // recorded in the RSE file properties.
                IResource baseResource = current.getBaseResource();
                long currentStamp = current.getLocalStamp();

                SystemIFileProperties prop = new SystemIFileProperties(
                                baseResource);

                long downloadStamp = prop.getDownloadFileTimeStamp();

                // A download stamp of 0 is treated as none recorded, leaving the contents
                // unchanged.
                if (downloadStamp != 0)
                    changedContents = (currentStamp != downloadStamp);
            }
    }

    private boolean hasContents()
    {
        boolean result = false;

        if (current != null)
            result = current.hasContents();

        return result;
    }

    private void checkExistence()
    {
        // When both are null existence keeps its Continuing default; makeDelta never constructs a
        // node that way.
        if (snapshot != null || current != null)
            if (snapshot == null && current != null)
                existence = Created;
            else if (snapshot != null && current == null)
                existence = Deleted;
            else
            // both exist
                existence = Continuing;
    }

    public boolean wasDeleted()
    {
        if (existence == Deleted)
            return true;

        return false;
    }

    public boolean wasCreated()
    {
        if (existence == Created)
            return true;

        return false;
    }

    /**
     * Covers property and source-type changes only; content changes are reported separately by
     * wasChanged.
     */
    public boolean wasTouched()
    {
        if (changedProperties || changedSourceType)
            return true;

        return false;
    }

    public boolean wasChanged()
    {
        return changedContents;
    }

    public RBResource getCurrent()
    {
        return current;
    }

    public boolean hasCurrent()
    {
        if (current != null)
            return true;
        else
            return false;
    }

    /**
     * Builds the snapshot record that replaces this node's old one from the actual marking, not
     * the intent, then merges the children into it; a null result drops the node and its whole
     * subtree from the new snapshot.
     */
    public SnapshotRecord merge()
    {
        SnapshotRecord result = null;

        // A pushed delete removes the node, and children are not merged because result stays null.
        if (actualMarking.pushDelete)
        {
            result = null;
        }
        else if (actualMarking.pushCreate)
        {
        	// Round out what we can apply
	        if (intentMarking.pushSourceType == actualMarking.pushSourceType
	                        && intentMarking.pushContents == actualMarking.pushContents)
	        {
	            // A create counts only when the pushed source-type and contents flags equal the
	            // intended ones; otherwise the node is left out of the new snapshot and shows up
	            // as created again in the next delta.
	            result = makeSnapshotRecordFrom(current);
	        }
        }
        else if (actualMarking.pushVerify)
        {
            // Verification keeps the old record and overwrites only the parts actually pushed, so
            // anything not pushed still differs from current and is detected again by the next
            // delta.
            if (snapshot != null)
            {
                // first copy so we get the time stamps
                // this is undone below where appropriate.
                result = snapshot.copy(true, false);
                
                if (actualMarking.pushContents)
                {
                    // since we pushed contents, both the
                    // local and target time stamps should
                    // equal what we currently have.
                    result.setValue("localstamp", current //$NON-NLS-1$
                                    .getLocalStamp());
                    
                    result.setValue("targetstamp", current //$NON-NLS-1$
                                    .getTargetStamp());
                }
                
                if (actualMarking.pushSourceType)
                    result.setValue("source-type", //$NON-NLS-1$
                                    current.getSourceType());
                
                if (actualMarking.pushProperties)
                {
                    result.setValue("description", current.getDescription()); //$NON-NLS-1$
                    result.setValue("ccsid", current.getCCSID()); //$NON-NLS-1$
                    // Stored as a boolean that is true only when the DBCS value is "*YES", the
                    // form RBSourceFile produces.
                    result.setValue("igcdata", "*YES".equals(current.getDBCS())); //$NON-NLS-1$ //$NON-NLS-2$
                    result.setValue("record-length", current.getRecordLength()); //$NON-NLS-1$
                    
                }
            }
            else
                result = makeSnapshotRecordFrom(current);
        }
        else
        // No Intent or Verification push, we got what we wanted.
        if (current != null)
        {
            // No push was recorded, so a live resource gets a fresh record from its current state.
            result = makeSnapshotRecordFrom(current);
        }
        else
        // current was deleted, but we didn't get to push delete
        // just continue the snapshot as is
        if (snapshot != null)
        {
            result = snapshot.copy(true, false);
        }

        if (result != null)
        {
            // Children are merged in key order; a child returning null, such as one whose delete
            // was pushed, is left out of the new record.
            Iterator iterator = children.values().iterator();

            while (iterator.hasNext())
            {
                RBResourceDelta deltaChild = (RBResourceDelta)iterator.next();

                SnapshotRecord child = deltaChild.merge();

                if (child != null)
                    result.addChild(child);
            }
            
            return result;
        }

        return result;
    
    }

    private SnapshotRecord makeSnapshotRecordFrom(RBResource resource)
    {
        // Stays null when the resource has no base resource or its gender matches none of the
        // cases below.
        SnapshotRecord result = null;
        IResource baseResource = resource.getBaseResource();

        if (baseResource != null)
            switch (resource.getGender())
            {
            // Builds the record with makeSystemFromProject, so the base resource must be an
            // IProject here.
            case 1:
            {
                result = SnapshotRecord
                                .makeSystemFromProject((IProject)baseResource);
            }
                break;
            // Genders 2 and 4 are what RBSourceFile and RBSaveFile report; these four share the
            // generic record built from the base resource.
            case 2:
            case 4:
            case 6:
            case 8:
            {
                result = SnapshotRecord.makeFrom(baseResource);
            }
                break;
            // Gender 7 also needs the auxiliary storage pool of the project's associated library
            // for its record.
            case 7:
            {
                AbstractISeriesProject modelProject = resource.getModelProject();

                IQSYSLibrary library = modelProject.getAssociatedLibrary(null);

                // There is not always an associated library; the default ASP is 1.
                int auxiliaryStoragePool = 1;

                if (library != null)
                    auxiliaryStoragePool = library.getAuxiliaryStoragePool();

                result = SnapshotRecord.makeLibraryFromProject(
                                (IProject)baseResource, auxiliaryStoragePool);
            }
                break;
            }

        return result;
    }

    /**
     * Collects matching deltas in pre-order, each parent before its children in key order;
     * rejecting a node does not stop its children from being tested.
     */
    public List apply(RBResourceDeltaFilter filter)
    {
        List result = new Vector(50);

        if (filter.accept(this))
            result.add(this);

        Iterator iterator = children.values().iterator();

        while (iterator.hasNext())
        {
            RBResourceDelta child = (RBResourceDelta)iterator.next();

            result.addAll(child.apply(filter));
        }

        return result;
    }

    /**
     * Unlike apply, a visitor returning false skips this node's whole subtree.
     */
    public final void accept(RBResourceDeltaVisitor visitor)
    {
        boolean result = visitor.visit(this);

        if (result == true)
        {
            Iterator iterator = children.values().iterator();

            while (iterator.hasNext())
            {
                RBResourceDelta child = (RBResourceDelta)iterator.next();

                child.accept(visitor);
            }
        }
    }

    public RBResource getResource()
    {
        return current;
    }

    public String getKey()
    {
        // Prefers the current short key, the same key makeDelta pairs on, and falls back to the
        // snapshot key so deleted nodes can still be located.
        if (current != null)
            return current.getShortKey();
        else if (snapshot != null)
            return snapshot.getKey();
        else
            return null;
    }

    public Collection<String> getModifiedProperties()
    {
        // Unlike the set filled at construction, this recomputes: a created node reports every
        // property id, a deleted one none.
        Collection result = null;

        if (snapshot == null) // then we are an add, so everything
            result = current.getAllProperties();
        else if (current == null) // then we are a removal, so no properties
            result = new ArrayList<String>();
        else
            result = current.getModifiedProperties(snapshot);

        return result;
    }

    public String getRemoteName()
    {
        RBResource r = getResource();

        // A deleted node has no resource and gets an empty name.
        if (r == null)
            return ""; //$NON-NLS-1$

        return r.getRemoteName();
    }

    public int getGender()
    {
        RBResource r = getResource();

        // 0 is returned when there is no current resource.
        if (r != null)
            return r.getGender();
        else
            return 0;
    }

    public int getNameSpace()
    {
        RBResource r = getResource();

        if (r != null)
            return r.getNameSpace();
        else
            return 0;
    }

    public boolean isProject()
    {
        if (this.current != null)
            return current.isProject();
        else
            return false;
    }

    public RBStatus checkName()
    {
        RBResource r = getResource();

        // Without a current resource this returns an assertion-failure status with code 9996
        // instead of calling through.
        if (r == null)
            return new RBStatus(9996,
                            IPBmessages.CODE_ASSERTION_FAILURE,
                            IPBmessages.CODE_ASSERTION_FAILURE_DETAILS,
                            "Cannot determine the name of a blended resource."); //$NON-NLS-1$

        return r.checkName();
    }

    private void setParent(RBResourceDelta parent)
    {
        this.parent = parent;
    }

    public RBResourceDelta getParent()
    {
        return parent;
    }

    public void addIntentMarking(RBMarking marking)
    {
        // Intent markings that conflict with the node's existence are dropped as a whole; actual
        // markings below are added unchecked.
        if (canAccept(marking))
            intentMarking.add(marking);
    }

    public RBMarking getIntentMarking()
    {
        return intentMarking;
    }

    public void addActualMarking(RBMarking marking)
    {
        actualMarking.add(marking);
    }

    public RBMarking getActualMarking()
    {
        return actualMarking;
    }

    /**
     * Locates an RBResourceDelta by following a list
     * of keys down the children tree.  If the list
     * is invalid, it returns null.  This does not check
     * existence, so if the path is deleted, it is still
     * found.
     */
    public RBResourceDelta locate(List<String> path)
    {
        // An empty path returns this node; the first missing key makes the result null and ends
        // the walk.
        RBResourceDelta result = this;

        Iterator iterator = path.iterator();

        while (iterator.hasNext() && result != null)
        {
            String key = (String)iterator.next();

            result = result.children.get(key);
        }

        return result;
    }

    private boolean canAccept(RBMarking m)
    {
        // A deleted node accepts only markings with none of the create, verify, properties,
        // source-type or contents flags; any other node refuses every marking with the delete
        // flag, so a marking with both delete and contents set is refused everywhere.
        if (wasDeleted())
        {
            if (m.pushCreate || m.pushVerify || m.pushProperties
                            || m.pushSourceType || m.pushContents)
                return false;
            else
                return true;
        }
        else
        {
            if (m.pushDelete)
                return false;
            else
                return true;
        }
    }

    public String toString()
    {
        // Formats as {current,snapshot} with an absent side left empty, so a created node prints
        // as {x,}.
        StringBuffer buf = new StringBuffer(100);

        buf.append('{');

        if (current != null)
            buf.append(current);

        buf.append(',');

        if (snapshot != null)
            buf.append(snapshot);

        buf.append('}');

        return buf.toString();
    }

}
