/*
 * Builds and compares identifiers for snapshot records, each a record type paired with an object
 * name. makeKey picks the type from whichever resource kind matches first, checked in a fixed
 * order, and turns the file name into a name through makeQSYSName. The constructor normalizes the
 * name again and joins both parts into keyString, which alone drives equals, hashCode and
 * toString.
 */
package com.ibm.etools.iseries.projects.internal.snapshots;

import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.projects.internal.resources.IPBinaryObject;
import com.ibm.etools.iseries.projects.internal.resources.IPMember;
import com.ibm.etools.iseries.projects.internal.resources.IPResource;
import com.ibm.etools.iseries.projects.internal.resources.IPSaveFile;
import com.ibm.etools.iseries.projects.internal.resources.IPSourceFile;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class SnapshotKey {
    
    private String type;
    private String name;
    
    /**
     * Cached "type:name" form, for example "member:ABC"; two keys are equal exactly when these
     * strings are equal.
     */
    private String keyString;
    
    
    public static SnapshotKey makeKey(IResource resource) {
        
        String type = null;
        String name = null;
        // The checks run in this order and the first match wins; a resource matching none leaves
        // type null, so the method returns null.
        if (IPResource.isIBMiProject(resource)) {
            type = "library"; //$NON-NLS-1$
            name = SnapshotUtil.getLibraryName(resource);
        } else if (IPSourceFile.captures(resource)) {
            type = "source-file"; //$NON-NLS-1$
            name = makeQSYSName(resource.getName());
        } else if (IPSaveFile.captures(resource)) {
            type = "save-file"; //$NON-NLS-1$
            // Save files and binary objects drop their file extension before normalizing, so a
            // name such as "x.ext" becomes "X".
            IPath path = new Path(resource.getName());
            name = makeQSYSName(path.removeFileExtension().toString());
        } else if (IPMember.captures(resource)) {
            type = "member"; //$NON-NLS-1$
            name = makeQSYSName(resource.getName());
        } else if (IPBinaryObject.captures(resource)) {
            type = "binary-object"; //$NON-NLS-1$
            IPath path = new Path(resource.getName());
            name = makeQSYSName(path.removeFileExtension().toString());
        }
        
        SnapshotKey result = null;
        if (type != null && name != null) {
            result = new SnapshotKey(type, name);
        }
        
        return result;
    }
    
    
    public static String makeQSYSName(String resourceName) {
        
        String objectName = IBMiProjectResourceNameUtil.unEscapeFileName(resourceName);
        objectName = normalizeQSYSName(objectName);
        return objectName;
    }
    
    
    public static String normalizeQSYSName(String name) {
        
        // A name starting with a double quote keeps its case; any other is upper-cased, so
        // "qrpglesrc" becomes "QRPGLESRC". The name must not be null.
        if (name.startsWith("\"")) { //$NON-NLS-1$
            return name;
        }
        return name.toUpperCase();
    }
    
    
    public SnapshotKey(String type, String name) {
    
        this.type = type;
        // Normalizing here makes keys built from names that differ only in case compare equal.
        this.name = normalizeQSYSName(name);
        keyString = this.type + ":" + this.name;  //$NON-NLS-1$
    }
    
    
    public boolean equals(Object that) {
        
        boolean result = false;
        if (that instanceof SnapshotKey) {
            SnapshotKey thatKey = (SnapshotKey) that;
            result = thatKey.keyString.equals(keyString);
        }
        return result;
    }
    
    
    public int hashCode() {
        
        return keyString.hashCode();
    }
    
    
    public String type() {
        
        return type;
    }
    
    
    public String name() {
        
        return name;
    }

    
    public String toString() {
        
        return keyString;
    }

}
