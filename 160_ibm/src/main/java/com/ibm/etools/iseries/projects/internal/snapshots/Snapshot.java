package com.ibm.etools.iseries.projects.internal.snapshots;

import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.projects.internal.resources.IPBinaryObject;
import com.ibm.etools.iseries.projects.internal.resources.IPMember;
import com.ibm.etools.iseries.projects.internal.resources.IPResource;
import com.ibm.etools.iseries.projects.internal.resources.IPSaveFile;
import com.ibm.etools.iseries.projects.internal.resources.IPSourceFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;

/**
* The Snapshot class represents a snapshot of a project
* in the file system. It is used to determine whether
* any project objects have been changed in a given
* time period - designed to be used for simple 
* synchronization based on datestamps.
*/
public class Snapshot {

    private IProject project;
    private int auxiliaryStoragePool = 0;

    /**
     * Pools numbered up to this value are treated as interchangeable by isCompatible. Above it,
     * both snapshots must name exactly the same pool.
     */
    private static final int MAXIMUM_BASIC_ASP_NUMBER = 32;
    

    /**
     * The root snapshot record
     */
    private SnapshotRecord root = null;

    
    /**
     * Map used to cache "live" loaded Snapshots
     */
    private static Map<IProject, SnapshotRecord> loadedSnapshots = new ConcurrentHashMap<>(10);


    /**
     * Loads the snapshot for a given project and auxiliary storage pool number.
     * 
     * @param project       The project whose snapshot needs loading.
     * @param auxiliaryStoragePool  ASP number.
     * @param force         Force the snapshot to be loaded regardless of what is loaded
     * @param monitor       Record progress
     * @return Loaded Snapshot object
     */
    public static Snapshot load(IProject project, int auxiliaryStoragePool, boolean force, IProgressMonitor monitor) {
        
        // The cache is keyed by project only. A cached root is returned for any pool number unless
        // force is set.
        SnapshotRecord root = loadedSnapshots.get(project);

        // A scheduled write may not have reached storage yet. Reading before it finishes could
        // load an older snapshot than the one last saved.
        if (force || root == null) {
            
            // wait for any outstanding writes to complete
            waitForWriters();
            
            SnapshotLocation location = new ProjectSnapshotLocation(project, auxiliaryStoragePool);

            if (location.exists()) {
                SnapshotReader reader = new SnapshotReader();
                monitor = checkMonitor(monitor);
                monitor.beginTask(SnapshotMessages.Snapshot_Reading_Sync_Data, IProgressMonitor.UNKNOWN);
                root = reader.load(location, monitor);
                
                // set the resources
                root.setResource(project);
                // Loaded library records are bound to the project and stamped with the pool number
                // requested here, not the one read from storage.
                Queue<SnapshotRecord> children = root.getChildren();          
                for (SnapshotRecord child : children) {
                    String childType = child.getType();
                    if (childType.equals("library")) { //$NON-NLS-1$
                        child.setResource(project);
                        child.setValue("auxiliary-storage-pool", auxiliaryStoragePool); //$NON-NLS-1$
                    }
                }                
                monitor.done();
            } else {
                // With nothing stored, start from a system root holding a single library record,
                // so replace always has a library to attach objects to.
                root = SnapshotRecord.makeSystemFromProject(project);
                root.addChild(SnapshotRecord.makeLibraryFromProject(project, auxiliaryStoragePool));
            }

            // add the snapshot to the cache
            loadedSnapshots.put(project, root);
        }
        
        // The constructor rejects a root that is not a "system" record bound to this project.
        return new Snapshot(project, auxiliaryStoragePool, root);
    }


    /**
     * Blocks until every job in the "SnapshotWriteJobs" family has finished. If interrupted while
     * joining one job, it moves on to the next rather than giving up.
     */
    private static void waitForWriters() {
        IJobManager manager = Job.getJobManager();
        Job[] jobs = manager.find("SnapshotWriteJobs"); //$NON-NLS-1$
        for (Job job : jobs) {
            try {
                job.join();
            } catch (InterruptedException e) {
                // don't care
            }
        }
    }    


    /**
     * Create a full snapshot for a given project.
     * 
     * @param project  The project whose snapshot needs to be generated
     * @param auxiliaryStoragePool  ASP number
     * @param monitor  Record progress
     * @return Generated Snapshot object
     */
    public static Snapshot generate(IProject project, int auxiliaryStoragePool, IProgressMonitor monitor) {

        // The total work is one unit per non-hidden resource in the project, as counted by
        // getResourceSize.
        SnapshotRecord root = SnapshotRecord.makeSystemFromProject(project);
        SnapshotRecord library = SnapshotRecord.makeLibraryFromProject(project, auxiliaryStoragePool);
        root.addChild(library);
        monitor = checkMonitor(monitor);
        monitor.beginTask(SnapshotMessages.Snapshot_Retrieving_Properties,
                getResourceSize(project));
        library.generate(monitor);
        monitor.done();

        return new Snapshot(project, auxiliaryStoragePool, root);
    }


    /**
     * Wraps an existing root without copying it. The constructor's type and project checks still
     * apply.
     */
    public static Snapshot create(IProject project, int auxiliaryStoragePool, SnapshotRecord root) {

        return new Snapshot(project, auxiliaryStoragePool, root);
    }

    private static IProgressMonitor checkMonitor(IProgressMonitor monitor) {
        return monitor == null ? new NullProgressMonitor() : monitor;
    }

    /**
     * Counts the resource itself plus every descendant whose name does not start with ".". Hidden
     * folders are skipped with their contents. For example, a project holding one folder with
     * three files gives 1 + 1 + 3 = 5. If a container's members cannot be listed, it counts as 1.
     */
    private static int getResourceSize(IResource resource) {
        int result = 1;
        if (resource instanceof IContainer) {
            try {
                IResource[] members = ((IContainer) resource).members();
                for (int i = 0; i < members.length; i++) {
                    IResource member = members[i];
                    if (!member.getName().startsWith(".")) { //$NON-NLS-1$
                        result += getResourceSize(member);
                    }
                }
            } catch (CoreException e) {
            }
        }
        return result;
    }
    
    
    /**
     * Constructor
     * 
     * @param project  The project associated with the snapshot 
     * @param root  The snapshot root.
     */
    private Snapshot(IProject project, int auxiliaryStoragePool, SnapshotRecord root) {
        
        // Only a "system" record may be a snapshot root; anything else throws
        // IllegalArgumentException.
        String type = root.getType();
        if (!type.equals("system")) { //$NON-NLS-1$
            throw new IllegalArgumentException("root is an invalid type");//$NON-NLS-1$
        }

        IResource resource = root.getResource();
        if (!resource.equals(project)) {
            throw new IllegalArgumentException("projects do not match");//$NON-NLS-1$
        }

        this.project = project;
        this.auxiliaryStoragePool = auxiliaryStoragePool;
        this.root = root;
    }
    
    
    /**
     * @return the root snapshot record
     */
    public SnapshotRecord getRoot() {
        return root;
    }

    
    /**
     * The projects must match. For example, pools 1 and 5 are compatible, 33 and 33 are
     * compatible, and 33 and 1 are not.
     */
    private boolean isCompatible(Snapshot otherSnapshot) {
        
        boolean result = project.equals(otherSnapshot.project);
        if (result) {
            int thisStoragePool = auxiliaryStoragePool;
            int otherStoragePool = otherSnapshot.auxiliaryStoragePool;
            if (thisStoragePool > MAXIMUM_BASIC_ASP_NUMBER || otherStoragePool > MAXIMUM_BASIC_ASP_NUMBER) {
                result = (thisStoragePool == otherStoragePool);
            }
        }
        return result;
    }
    
    
    /**
     * Produces a delta between this snapshot and another.
     *
     * @param otherSnapshot snapshot to be compared against
     * @return generated snapshot record
     */
    public Snapshot getDelta(Snapshot otherSnapshot) {
        
        // Returns null when the other snapshot is not compatible.
        Snapshot delta = null;
        if (isCompatible(otherSnapshot)) {
            SnapshotRecord otherRoot = otherSnapshot.getRoot();
            SnapshotRecord newRoot = root.getDelta(otherRoot);
            delta = new Snapshot(project, auxiliaryStoragePool, newRoot);
        }
        return delta;
    }
    
    
    /**
     * Produces a merge between this snapshot and another.
     *
     * @param otherSnapshot snapshot to be merged with
     * @return generated snapshot record
     */
    public Snapshot merge(Snapshot otherSnapshot) {
        
        // Returns null when the other snapshot is not compatible.
        Snapshot result = null;
        if (isCompatible(otherSnapshot)) {
            SnapshotRecord otherRoot = otherSnapshot.getRoot();
            SnapshotRecord newRoot = root.merge(otherRoot);
            result = new Snapshot(project, auxiliaryStoragePool, newRoot);
        }
        return result;
    }

    
    /**
     * Locates and returns the record for a given resource.  This version
     * locates the resource by walking through the tree.
     *
     * @param resource the resource to locate
     * @return the record for the given resource (or null)
     */
    public SnapshotRecord find(IResource resource) {
        
        SnapshotRecord result = null;
        // Gives null when the resource has no remote objects, when its project's system key
        // differs from the root's, or when no path can be built for it.
        if (checkResource(root, resource)) {
            List<String> snapshotPath = getSnapshotPath(resource);
            if (snapshotPath != null) {
                result = find(snapshotPath);
            }
        }
        return result;
    }

    
    /**
     * @param path a list of key strings specifying the snapshot path
     * @return the corresponding snapshot record
     */
    private SnapshotRecord find(List<String> path) {
        
        // The path holds keys below the root. For the project itself the path is empty.
        return root.find(path);
    }

    
    /**
     * Replaces / adds the record of the given resource. Records of missing
     * parents are added as well.
     *
     * @param resource - the resource to replace
     * @return the replaced snapshot record
     */
    public SnapshotRecord replace(IResource resource) {

        // Any existing record is removed and rebuilt from the resource. Missing parent records are
        // created recursively up to the library.
        SnapshotRecord resourceRecord = null;
        if (checkResource(root, resource)) {
            SnapshotRecord parentRecord = null;
            resourceRecord = find(resource);
            if (resourceRecord == null) {
                IResource parent = resource.getParent();
                parentRecord = find(parent);

                // The project resolves to the system root, but objects live under the library
                // record, which is the root's first child.
                if (parentRecord instanceof SRSystem) {
                    Queue<SnapshotRecord> children = parentRecord.getChildren();
                    parentRecord = children.peek();
                } else if (parentRecord == null) {
                    parentRecord = replace(parent);
                }
            } else {
                parentRecord = resourceRecord.getParent();
                parentRecord.removeChild(resourceRecord);
            }
            resourceRecord = SnapshotRecord.makeFrom(resource);
            parentRecord.addChild(resourceRecord);
        }
        return resourceRecord;
    }

    
    /**
     * Checks whether the resource has remote objects and whether the remote
     * system name of its project matches what is in the snapshot. If not,
     * the resource will not be added to the snapshot
     * 
     * @param root - root of the snapshot record to check
     * @param resource - the resource to check
     * @return true if the resource matches with the root record, false
     *          otherwise
     */
    private boolean checkResource(SnapshotRecord root,
            IResource resource) {
        
        // Only resources with remote objects whose project resolves to the same system key as the
        // root are accepted.
        boolean result = false;
        IPResource ipResource = IPResource.makeFrom(resource);
        if (ipResource.hasRemoteObjects()) {
            IProject project = resource.getProject();
            String systemName = SnapshotUtil.getSystemName(project);
            String key = SnapshotRecord.getKey("system", systemName); //$NON-NLS-1$
            result = key.equals(root.getKey());
        }
        return result;
    }


    /**
     * This method returns the searchable locator for a given IResource.
     *
     * @param resource - the resource to build a locator from
     * @return the path of the resource in the snapshot
     */
    private List<String> getSnapshotPath(IResource resource) {
    
        // Builds the key path from the project downward; the project itself yields an empty list.
        // Source files, save files and binary objects add a library key and then their own key.
        // Members add only their key after their parent's path. For example, a member gives
        // [library:LIB, source-file:SRC, member:MBR]. Save-file, member and binary-object names
        // lose their file extension; source-file names do not. Any other kind of resource gives
        // null.
        if (IPResource.isIBMiProject(resource)) {
            return new ArrayList<>(5);
        } else if (IPSourceFile.captures(resource)) {
            List<String> snapshotPath = getSnapshotPath(resource.getParent());
            String libraryName = SnapshotUtil.getLibraryName(resource);
            String objectName = resource.getName();
            objectName = IBMiProjectResourceNameUtil.unEscapeFileName(objectName);
            snapshotPath.add(SnapshotRecord.getKey("library", libraryName)); //$NON-NLS-1$
            snapshotPath.add(SnapshotRecord.getKey("source-file", objectName)); //$NON-NLS-1$
            return snapshotPath;
        } else if (IPSaveFile.captures(resource)) {
            List<String> snapshotPath = getSnapshotPath(resource.getParent());
            String libraryName = SnapshotUtil.getLibraryName(resource);
            snapshotPath.add(SnapshotRecord.getKey("library", libraryName)); //$NON-NLS-1$
            String saveFileName = new Path(resource.getName()).removeFileExtension().toString();
            saveFileName = IBMiProjectResourceNameUtil.unEscapeFileName(saveFileName);
            snapshotPath.add(SnapshotRecord.getKey("save-file", saveFileName)); //$NON-NLS-1$
            return snapshotPath;
        } else if (IPMember.captures(resource)) {
            List<String> snapshotPath = getSnapshotPath(resource.getParent());
            String memberName = new Path(resource.getName()).removeFileExtension().toString();
            memberName = IBMiProjectResourceNameUtil.unEscapeFileName(memberName);
            String key = SnapshotRecord.getKey("member", memberName); //$NON-NLS-1$
            snapshotPath.add(key);
            return snapshotPath;
        } else if (IPBinaryObject.captures(resource)) {
            List<String> snapshotPath = getSnapshotPath(resource.getParent());
            String libraryName = SnapshotUtil.getLibraryName(resource);
            snapshotPath.add(SnapshotRecord.getKey("library", libraryName)); //$NON-NLS-1$
            String objName = new Path(resource.getName()).removeFileExtension().toString();
            objName = IBMiProjectResourceNameUtil.unEscapeFileName(objName);
            snapshotPath.add(SnapshotRecord.getKey("binary-object", objName)); //$NON-NLS-1$
            return snapshotPath;
        }
        return null;
    }

    
    /**
     * Queues up a job that writes this snapshot
     * @return the generated job.
     */
    public SnapshotWriteJob save() {
       
        // cancel any outstanding snapshot write jobs whose root matches
        IJobManager manager = Job.getJobManager();
        // Pending writes of this same root instance (compared by identity) are cancelled, so only
        // the newest scheduled write runs.
        Job[] snapshotJobs = manager.find("SnapshotWriteJobs"); //$NON-NLS-1$
        for (Job job : snapshotJobs) {
            if (job instanceof SnapshotWriteJob) {            
                SnapshotWriteJob writeJob = (SnapshotWriteJob) job;
                if (writeJob.getSnapshotRoot() == root) {
                    writeJob.cancel();
                }
            }
        }
        
        SnapshotWriteJob writer = new SnapshotWriteJob(this);
        writer.setPriority(Job.DECORATE);
        // With the two-second delay, saves repeated in quick succession collapse into one write.
        writer.schedule(2000L); // run in two seconds
        // The cache is updated at once, so load returns this root even before the write has run.
        loadedSnapshots.put(project, root);
        
        return writer;
    }

    /**
     * @return number of objects described in this snapshot.
     */
    public int size() {
        
        return root.size();
    }

    /**
     * @return the snapshot location (project)
     */
    public SnapshotLocation getLocation() {
        
        return new ProjectSnapshotLocation(project, auxiliaryStoragePool);
    }
    
    /**
     * Collects records in whatever order root.flatten appends them.
     */
    public List<SnapshotRecord> flatten() {

        List<SnapshotRecord> recordList = new ArrayList<>(100);
        root.flatten(recordList);
        return recordList;
    }

    public void accept(SnapshotVisitor visitor) {

        root.accept(visitor);
    }
    

    /**
     * @see Object#toString()
     */
    public String toString() {
        
        return "Snapshot for " + project.toString(); //$NON-NLS-1$
    }

    /**
     * 
     * @param other
     * @return true if the two snapshots represent the same snapshot
     */
    public boolean equals(Object other) {
        
        // Equality compares the project and the root only; the pool number is ignored.
        if (other instanceof Snapshot) {
            Snapshot otherSnapshot = (Snapshot) other;
            if (!project.equals(otherSnapshot.project)) {
                return false;
            }
            if (!root.equals(otherSnapshot.root)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * @return a hash code for this Snapshot
     */
    public int hashCode() {
        
        // Uses the same fields as equals, which keeps the two consistent.
        return project.hashCode() ^ root.hashCode();
    }
}
