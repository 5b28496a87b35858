package com.ibm.etools.iseries.projects.internal.snapshots;

import com.ibm.etools.iseries.projects.internal.resources.IPBinaryObject;
import com.ibm.etools.iseries.projects.internal.resources.IPMember;
import com.ibm.etools.iseries.projects.internal.resources.IPSaveFile;
import com.ibm.etools.iseries.projects.internal.resources.IPSourceFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/** 
 * A <code>SnapshotRecord</code> abstracts static information pertaining to a 
 * single object as a way to capture the objects state. A <code>SnapshotRecord</code> is 
 * contained by a <code>Snapshot</code>. A <code>SnapshotRecord</code> records the state of an object as 
 * name - value pair attributes.</p>
 *
 * For example if <code>SnapshotRecord</code> records the state of a file, 
 * then the attributes could be the file name, the file path, and the files last modification date.</p> 
 */
public abstract class SnapshotRecord {
  public static final String SR_SYSTEM = "system";
  public static final String SR_LIBRARY = "library";
  public static final String SR_SOURCEFILE = "source-file";
  public static final String SR_SAVEFILE = "save-file";
  public static final String SR_BINARYOBJECT = "binary-object";
  public static final String SR_MEMBER = "member";
  
  public static final String AN_NAME = "name";
  public static final String AN_TARGETSTAMP = "targetstamp";
  public static final String AN_LOCALSTAMP = "localstamp";
  public static final String AN_SOURCETYPE = "source-type";
  public static final String AN_CCSID = "ccsid";
  public static final String AN_DESCRIPTION = "description";
  public static final String AN_DBCS = "igcdata";
  public static final String AN_RECORDLENGTH = "record-length";
  public static final String AN_AUXILIARY_STORAGE_POOL = "auxiliary-storage-pool";

  /** 
   * Factory method that generates a <code>SnapshotRecord</code> from raw data.
   * @param recordType the type of the <code>SnapshotRecord</code> to generate
   * @param recordName the snapshot name of the <code>SnapshotRecord</code> to generate
   * @param attributeMap the raw attribute data of the <code>SnapshotRecord</code> to generate
   * @return the newly generated <code>SnapshotRecord</code>
   */
  public static SnapshotRecord makeFrom(String recordType, String recordName, Map<String, String> attributeMap) { 
    // Unrecognised record types yield null rather than an exception, so callers must check the
    // result. recordType must not be null because equals is called on it.
    SnapshotRecord result = null;
    if ( recordType.equals(SR_SYSTEM)) result = new SRSystem(recordName, attributeMap); 
    else if ( recordType.equals(SR_LIBRARY)) result = new SRLibrary(recordName, attributeMap);     

    else if ( recordType.equals(SR_SOURCEFILE)) result = new SRSourceFile(recordName, attributeMap);
    else if ( recordType.equals(SR_SAVEFILE)) result = new SRSaveFile(recordName, attributeMap); 
    else if ( recordType.equals(SR_MEMBER)) result = new SRMember(recordName, attributeMap); 
    else if ( recordType.equals(SR_BINARYOBJECT)) result = new SRBinaryObject(recordName, attributeMap); 
    return result;
  }
  
  /** 
   * Factory method that generates a <code>SnapshotRecord</code> from a 
   * <code>IResource</code>.
   * @param resource the resource to generate the <code>SnapshotRecord</code> from
   * @return the newly generated <code>SnapshotRecord</code>
   */
  public static SnapshotRecord makeFrom(IResource resource)  { 
    // Projects are rejected here. Project-level records come only from makeSystemFromProject and
    // makeLibraryFromProject.
    if (resource.getType() == IResource.PROJECT) throw new IllegalArgumentException("Cannot make a snapshot record from a project resource");
        
    // The order of the captures tests decides which record type is made when more than one would
    // match; members are tested first. Resources that match none return null, and generate skips
    // them.
    if (IPMember.captures(resource)) { return new SRMember(resource); } 
    else if (IPSourceFile.captures(resource)) { return new SRSourceFile(resource); }     
    else if (IPSaveFile.captures(resource)) { return new SRSaveFile(resource); } 
    else if (IPBinaryObject.captures(resource)) { return new SRBinaryObject(resource); }
    else return null;
  }
  
  /**
   * Factory method that generates a <code>SnapshotRecord</code> from a 
   * project. A system type <code>SnapshotRecord</code> is returned 
   * if the specified project is system specific. Otherwise null is returned.
   * @param project the project to generate the <code>SnapshotRecord</code> from
   * @return the newly genearted <code>SnapshotRecord</code>
   */
  public static SnapshotRecord makeSystemFromProject(IProject project) {
    SnapshotRecord result = null;
    // A system record is made only when the project's connection name resolves to a host name.
    String systemName = SnapshotUtil.getSystemName(project);
    if (systemName != null) { 
      result = new SRSystem(project);
    }
    return result;    
  }
  
  /**
   * Factory method that generates a library type <code>SnapshotRecord</code> from a 
   * project. A <code>SnapshotRecord</code> is generated if the specified project 
   * is pointed to a library. Otherwise null is returned.
   * @param project the project to generate the <code>SnapshotRecord</code> from
   * @return the newly generated <code>SnapshotRecord</code>
   */
  public static SnapshotRecord makeLibraryFromProject(IProject project, int auxiliaryStoragePool) {
    SnapshotRecord result = null;
    // A library record is made only when the project has an associated library name, which
    // SnapshotUtil may already have upper-cased.
    String libraryName = SnapshotUtil.getLibraryName(project);
    if (libraryName != null) { 
      result = new SRLibrary(project, auxiliaryStoragePool);
    }
    return result;
  }
  
  /**
   * Returns a hash key for any <code>SnapshotRecord</code>
   * @param type the type of the <code>SnapshotRecord</code>
   * @param name the name of the <code>SnapshotRecord</code>
   * @return the generated hash key
   */
  public static String getKey(String type, String name) {
    // The key is the type and the name joined by a colon. For example, type "member" and name
    // "PGM1" give "member:PGM1". Children are stored and looked up by this key, so records of
    // different types may share a name.
    StringBuffer result = new StringBuffer(30);
    result.append(type);
    result.append(':');
    result.append(name);
    return result.toString();
  }
  
  private SnapshotRecord parent =null;
  /**
   * A TreeMap keeps children sorted by key, so getChildren, flatten, accept, size and equals all
   * see them in the same order whatever the insertion order.
   */
  private Map<String, SnapshotRecord> children = new TreeMap<String, SnapshotRecord>();  
  private String name = null;  
  /**
   * The key is derived from the type and name in setName and stays null until a name is set.
   * getKey fails until then.
   */
  private String key = null;  
  private Map<String, String> attributes = new HashMap<String, String>();
  private IResource resource= null;
  
  /**
   * Default constructor creating a blank <code>SnapshotRecord</code>
   */
  protected SnapshotRecord() { }  
 
    
  /**
   * Adds a child <code>SnapshotRecord</code> to this <code>SnapshotRecord</code>
   * @param child the child <code>SnapshotRecord</code> to add
   */
  public synchronized void addChild(SnapshotRecord child) { 
    // Records that do not support children ignore addChild silently. A record may have only one
    // parent, so it must be removed from its current parent before it is added elsewhere.
    if ( supportsChildren()) {
      check(child.parent == null, "SnapshotRecord already has a parent.");
      this.children.put(child.getKey(), child); 
      child.parent = this;
    }
  }
  
  /**
   * Removes a child <code>SnapshotRecord</code> to this <code>SnapshotRecord</code>
   * @param child the child <code>SnapshotRecord</code> to remove
   */
  public synchronized void removeChild(SnapshotRecord child) {
    String key = child.getKey();
    // Removing a record that is not a child of this record throws AssertionError.
    check(children.containsKey(key), "SnaphotRecord does not contain this child");
    child.parent = null;
    children.remove(key);
  }
  
  /**
   * Returns with the name of the snapshot record.
   * @return the name of the snapshot record.
   */ 
  public synchronized String getName()  {
    return this.name;
  }
  
  /**
   * Returns with the parent of the snapshot. If the record has no parent then 
   * it is a the root of the <code>SnapshotRecord</code> tree.
   * @return the parent of the snapshot record, or null if none.
   */ 
  public synchronized SnapshotRecord getParent() { 
    return this.parent;
  }
  
  /**
   * Returns with the children of the snapshot.
   * @return the children of the snapshot record as a queue
   */
  public synchronized Queue<SnapshotRecord> getChildren() { 
    // The result is a fresh list, so callers may iterate or poll it without holding this record's
    // lock and without changing the tree.
    return new LinkedList<SnapshotRecord>(this.children.values());
  }
  
  /**
   * Returns true if this record has childern
   * @return true if this record has childern; otherwise false
   */  
  public synchronized boolean hasChildren() {
    // Stored children are counted only when supportsChildren is true.
    if (supportsChildren()==true && children.size() > 0) return true;
    else return false;
  }
  
  /**
   * Initialize the attribute for a <code>SnapshotRecord</code>
   * @param name the name of the <code>SnapshotRecord</code>
   * @param initialAttributes the initial attributes of the <code>SnapshotRecord</code>
   */ 
  protected void initializeAttributes(String name, Map<String, String> initialAttributes) {
    // The name is set first so the key exists even when initialAttributes is null. Only supported
    // attribute names are copied; unsupported keys and null values in the map are dropped.
    setName(name);
    if (initialAttributes != null) {
      Set<String> keys = getSupportedAttributeNames();
      Iterator<String> iter = keys.iterator();
      while (iter.hasNext()) {
        String key = iter.next();
        String value = initialAttributes.get(key);
        if (value != null) { 
          this.attributes.put(key,value); 
        }
      }
    } else { return; }
  }
  
  /**
   * Set the name of the <code>SnapshotRecord</code>
   * @param name the new name to set for the <code>SnapshotRecord</code>
   */
  private synchronized void setName(String name) { 
    this.name = name;
    // The key is recomputed on every name change and depends on the subclass's getType.
    this.key = getKey(getType(), name);
  }
  
  /**
   * Retrieves all the attributes for the <code>SnapshotRecord</code>
   * @return the attributes of the <code>SnapshotRecord</code>
   */
  private synchronized Map<String, String> getAttributes() {
    // The copy is taken under the lock, so callers can compare or iterate it after the lock is
    // released.
    Map<String, String> result = new HashMap<String, String>(this.attributes.size());
    Iterator<String> keysIterator = this.attributes.keySet().iterator();
    while (keysIterator.hasNext()) {
      String key = keysIterator.next();
      String value = this.attributes.get(key);
      result.put(key, value);
    }
    return result;    
  }
  
  /**
   * Returns attribute differences between two <code>SnapshotRecord</code> records. 
   * @param theirRecord the snapshot record to compare with this <code>SnapshotRecord</code>
   * @return the names of all attributes between this <code>SnapshotRecord</code> and 
   * if the specified record that differ
   */
  private List<String> getAttributeDifferences(SnapshotRecord theirRecord) {
    // Only supported attribute names are compared. A null theirRecord is treated as a record with
    // no attributes, so every attribute set here counts as a difference.
    Set<String> allKeys = getSupportedAttributeNames();
    Map<String, String> ourAttributes = this.getAttributes();
    Map<String, String> theirAttributes;
    if (theirRecord != null)  { theirAttributes = theirRecord.getAttributes(); } else { theirAttributes = new HashMap<String, String>(); }
    List<String> differences = new ArrayList<String>(allKeys.size());
      
    Iterator<String> allKeysIterator = allKeys.iterator();
    while (allKeysIterator.hasNext()) {
      String key = allKeysIterator.next();
      String ourValue = ourAttributes.get(key);
      String theirValue = null;
      if (theirAttributes != null) { theirValue = theirAttributes.get(key); }
      
      // For example, ours "37" and theirs missing is a difference, ours missing and theirs "37" is
      // a difference, and both missing is not.
      if (ourValue == null) { 
        if (theirValue != null) { differences.add(key); }
      } else {
        if (ourValue.equals(theirValue)==false) { differences.add(key); }
      }
    }
    return  differences;    
  }
  
  /**
   * If the assertion is false then an assertion error is thrown
   * @param assertion true to disable the assertion; otherwise false
   * @param reason the reason why the check has failed
   */ 
  private void check(boolean assertion, String reason) {
    // This throws AssertionError whether or not JVM assertions are enabled.
    if (assertion == false) { throw new AssertionError(reason); }
  }
  
  /**
   * Finds a descendant of this record traversing a path. 
   * @param path the path to the desendant; a string of keys.
   * @return the <code>SnapshotRecord</code> found or null if not found.
   */
  public synchronized SnapshotRecord find(List<String> path) { 
    // An empty path returns this record. Each element is a child key as built by getKey, so
    // ["source-file:QSRC", "member:PGM1"] looks up that source file child and then its member
    // child. Recursion passes subList views rather than copies.
    SnapshotRecord result = null;
    int n = path.size();
    if (n == 0) { 
      result = this;
    } else { 
      String head = path.get(0);       
      SnapshotRecord child = children.get(head);
      if (child!=null) { 
        List<String> tail = path.subList(1,n);
        result = child.find(tail);
      } else { result = null; }
    }
    return result;
  }

  /**
   * Finds a direct child of this record.
   * @param key the key of the child to find
   * @return the child <code>SnapshotRecord</code> or null if not found.
   */
  public synchronized SnapshotRecord find(String key) {
    return children.get(key);
  }
   
  /**
   * The delta is a <code>SnapshotRecord</code> representing the difference between this record, 
   * aka my record, and another record, aka their record. The relative complement of their record 
   * in my record is the delta; whee the differences are the <code>SnapshotRecord</code> records 
   * that are contained in my record but not their record.
   * @param otherRecord the record represent their record to generate the delta from
   * @return the record representing the delta between the two records.
   */
  public SnapshotRecord getDelta(SnapshotRecord otherRecord) {
    // The delta starts with this record's name and resource but no attributes or children. An
    // attribute set only on the other side is reported as a difference, but its value here is null
    // and setValue ignores null, so it is not recorded.
    SnapshotRecord delta = this.copy(false,false);
      
    // Set this record's attributes to the delta only for those 
    // attributes that are different from their record. 
    List<String> keys = getAttributeDifferences(otherRecord);
    Iterator<String> keysIter = keys.iterator();
    while (keysIter.hasNext()) {
      String key = keysIter.next();
      String value = getStringValue(key, null);
      delta.setValue(key, value);
    }
    
    // Create an empty child for this record for each child
    // this record
    Queue<SnapshotRecord> myChildren = this.getChildren();
    Iterator<SnapshotRecord> myChildrenIter = myChildren.iterator();
    while (myChildrenIter.hasNext()) {
      SnapshotRecord myChild = myChildrenIter.next();
      SnapshotRecord otherChild = null;
      // Every child of this record appears in the delta, including unchanged ones, which then have
      // no attributes. Children found only in otherRecord are not included. With a null
      // otherRecord, the whole subtree is copied with all its attributes.
      if (otherRecord != null) { otherChild = otherRecord.find(myChild.getKey()); }
      SnapshotRecord deltaChild = myChild.getDelta(otherChild);
      delta.addChild(deltaChild);
    }
    return delta;
  }
  
  /**
   * Merges this <code>SnapshotRecord</code> sparse record with another record and returns a merged result.
   * @param otherRecord the other <code>SnapshotRecord</code> record to merge with this record.
   * @return the merged result of both this record and the other record.
   */   
  public SnapshotRecord merge(SnapshotRecord otherRecord) { 
    // Attributes come only from this record; otherRecord's attributes are never read. otherRecord
    // must not be null.
    SnapshotRecord result = copy(true,false);
    Set<String> keys = getSupportedAttributeNames();
    Iterator<String> keysIterator = keys.iterator();
    while (keysIterator.hasNext()) {
      String key = keysIterator.next();
      String value = getStringValue(key, null);
      if (value!=null) result.setValue(key, value);
    }
  
    // The children of the result follow otherRecord. Each of its children is deep-copied when this
    // record lacks that key, or merged recursively when it has it. Children present only in this
    // record are not carried over.
    Queue<SnapshotRecord> childrenIter = otherRecord.getChildren();
    Iterator<SnapshotRecord> otherChildrenIter = childrenIter.iterator();
    while (otherChildrenIter.hasNext()) {
      SnapshotRecord otherChild = otherChildrenIter.next();
      SnapshotRecord myChild = find(otherChild.getKey());
      SnapshotRecord mergedChild = null;
      if (myChild == null ) {
        mergedChild = otherChild.copy(true,true);
      } else { 
        mergedChild = myChild.merge(otherChild);
      }
      result.addChild(mergedChild); 
    }    
    return result;
  }
    
  /**
   * Flattens the <code>SnapshotRecord</code> tree recording all records in the list passed.  
   * @param records is filled with the <code>SnapshotRecord</code> records as record are visited.
   */
  public void flatten(List<SnapshotRecord> records) {
    // This is a pre-order walk: each parent is added before its children, and children are visited
    // in key order.
    records.add(this);
    Queue<SnapshotRecord> childRecords = this.getChildren();    
    Iterator<SnapshotRecord> childRecordsIter = childRecords.iterator();
    while (childRecordsIter.hasNext()) {
      SnapshotRecord child = childRecordsIter.next();
      child.flatten(records);
    }
  }
  
  /**
   * Accepts the visitor 
   * @param visitor the visitor
   */
  public void accept(SnapshotVisitor visitor) {
    // Returning false skips only this record's descendants; siblings are still visited.
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      Queue<SnapshotRecord> childRecords = this.getChildren();    
      Iterator<SnapshotRecord> childRecordsIter = childRecords.iterator();
      while (childRecordsIter.hasNext()) {
        SnapshotRecord child = childRecordsIter.next();
        child.accept(visitor);
      }
    } else { return; }
  }
  
  /**
   * Generate SnapshotRecords records from resources
   */
  public void generate(IProgressMonitor monitor) {

    // Only containers recurse. A CoreException from members() is swallowed, and the container is
    // then treated as empty.
    IResource resource = this.getResource();
    if (resource instanceof IContainer) {
      IContainer parent = (IContainer) resource;
      IResource[] children = new IResource[0];
      try {
        children = parent.members();
      } catch (CoreException e) {}
         
      for (int i = 0; i<children.length; i++) {
        IResource child = children[i];
        SnapshotRecord childRecord = makeFrom(child);
        // Resources with no record type are skipped and do not advance the monitor. Each accepted
        // child adds one unit of work after its own subtree has been generated.
        if (childRecord !=null) { 
          this.addChild(childRecord);
          childRecord.generate(monitor);
          monitor.worked(1);
        }
      }    
    } else { return; }
  }
    
  /**
   * Returns a copy of this snapshot
   * @param includeAttributes true to include attributes
   * @param includeChildren true to include children
   * @return a copy of this snapshot 
   */
  public SnapshotRecord copy(boolean includeAttributes, boolean includeChildren) { 
    try {
      // Each subclass needs an accessible no-argument constructor; otherwise null is returned. The
      // copy shares the IResource reference and has no parent.
      SnapshotRecord newRecord = getClass().newInstance();
      newRecord.setName(this.getName());
      newRecord.setResource(this.getResource());

      if (includeAttributes==true) { 
        Map<String, String> attributes = getAttributes();
        Set<String> keys = attributes.keySet();
        Iterator<String> keysIter = keys.iterator();
        while (keysIter.hasNext()) { 
          String key = keysIter.next();
          String value = attributes.get(key);
          newRecord.setValue(key, value);
        }      
      }
  
      if (includeChildren==true) { 
        Queue<SnapshotRecord> children = getChildren();
        Iterator<SnapshotRecord> childrenIter = children.iterator();
        while (childrenIter.hasNext()) { 
          SnapshotRecord child = childrenIter.next();
          // Child copies always include their attributes and descendants, whatever
          // includeAttributes says for this record.
          SnapshotRecord childCopy = child.copy(true, true);
          newRecord.addChild(childCopy);
        }
      }
      return newRecord;
    } catch (IllegalAccessException iae) {
      return null;
    } catch (InstantiationException ie) { 
      return null;
    }
  }
  
  /**
   * Returns true if this <code>SnapshotRecord</code> can contain children
   * @return true if children are supported; otherwise false
   */ 
  public abstract boolean supportsChildren();
  
  /**
   * Returns with the supported attributes for this <code>SnapshotRecord</code>
   * @return the supported attributes for this <code>SnapshotRecord</code>
   */ 
  protected abstract Set<String> getSupportedAttributeNames();
  
  /**
   * Returns with the type of the SnapshotRecord.
   * @return the type of the SnapshotRecord.
   */ 
  public abstract String getType();
  
  /**
   * Returns if an attribute is supported
   * @param attributeName the attribute name
   * @return true if the attribute is supported; otherwise false
   */ 
  protected boolean supportsAttribute(String attributeName) {
    Set<String> supportedNames = getSupportedAttributeNames();
    return supportedNames.contains(attributeName);
  }
  
  /**
   * Set a reference to the <code>IResource</code> used to create this <code>SnapshotRecord</code>
   * @param resource the IResource used to create this <code>SnapshotRecord</code>
   */
  protected synchronized void setResource(IResource resource) {
    this.resource = resource;
  }
  
    
  /**
   * Returns with the hash key of the <code>SnapshotRecord</code> that is 
   * assigned as the concatenation of it type and name.
   * @return the hash key.
   */ 
  public synchronized String getKey() {
    // This throws AssertionError when no name has been set, so hashCode and equals also fail on
    // unnamed records.
    check(this.key!=null, "Key is null");
    return this.key;
  }
  
  /**
   * Returns with the resource associated with this <code>SnaphotRecord</code>
   * @return the IResource or null if none is associated
   */
  public synchronized IResource getResource() {
    return this.resource;
  }
  
  /**
   * Sets the value of a named attribute 
   * @param attributeName the name of the attribute to set
   * @param value the new value of the attribute 
   */ 
  public synchronized void setValue(String attributeName, String value) {
    // Null values and unsupported attribute names are ignored silently, so setValue can never
    // remove or clear an attribute.
    if ((value != null) && supportsAttribute(attributeName)) {
      String oldValue = this.attributes.get(attributeName);
      if (value.equals(oldValue) == false) {
        attributes.put(attributeName, value);
      }
    }
  }
  
  /**
   * Sets the value of a named attribute 
   * @param attributeName the name of the attribute to set
   * @param value the new value of the attribute 
   */ 
  public void setValue(String attributeName, long value) {
    // For example, a value of 3000000000L is stored as "3000000000".
    setValue(attributeName, Long.toString(value));
  }
  
  /**
   * Sets the value of a named attribute 
   * @param attributeName the name of the attribute to set
   * @param value the new value of the attribute 
   */ 
  public void setValue(String attributeName, int value) {
    // For example, setValue(AN_CCSID, 37) stores "37".
    setValue(attributeName, Integer.toString(value));
  }
  
  /**
   * Sets the value of a named attribute 
   * @param attributeName the name of the attribute to set
   * @param value the new value of the attribute 
   */ 
  public void setValue(String attributeName, boolean value) {
    // The value is stored as "true" or "false".
    setValue(attributeName, Boolean.toString(value));
  }
  
  /**
   * Returns a named attribute as an string
   * @param attributeName the name of the attribute to retrieve
   */ 
  public synchronized String getStringValue(String attributeName, String defaultResult) {
    String result = defaultResult;
    String value = this.attributes.get(attributeName);
    if (value != null)  { result  = value; }
    return result;
  }
  
  /**
   * Returns a named attribute as an long
   * @param attributeName the name of the attribute to retrieve
   */ 
  public long getLongValue(String attributeName, long defaultResult) { 

    long result = defaultResult;
    String value = getStringValue(attributeName, null);
    if (value != null) { 
      try {
        // Values that cannot be parsed fall back to defaultResult. For example, "abc" returns the
        // default.
        result = Long.parseLong(value);
      } catch (NumberFormatException nfe) {}
    }
    return result;
  }
  
  /**
   * Returns a named attribute as an integer
   * @param attributeName the name of the attribute to retrieve
   */ 
  public int getIntValue(String attributeName, int defaultResult) { 
    int result = defaultResult;
    String value = getStringValue(attributeName, null);
    if (value != null) { 
      try {
        // A value outside the int range also returns the default. For example, "3000000000" parses
        // in getLongValue but not here.
        result = Integer.parseInt(value);
      } catch (NumberFormatException nfe) {} 
    } 
    return result;    
  }
  
  /**
   * Returns a named attribute as a boolean
   * @param attributeName the name of the attribute to retrieve
   */ 
  public boolean getBooleanValue(String attributeName) {
    boolean result = false;
    String value = getStringValue(attributeName, null);
    // parseBoolean accepts "true" in any letter case. Any other text, or a missing attribute,
    // gives false.
    if (value != null) { result = Boolean.parseBoolean(value); }
    return result;
  }
  
  /**
   * Returns the attribute names of this <code>SnaphotRecord</code>
   * @return the sorted names of the attributes that are set
   */   
  public synchronized Set<String> getAttributeNames() {
    // Returns a sorted copy of the names that are actually set, not all supported names.
    Set<String> names = new TreeSet<String>();
    names.addAll(this.attributes.keySet());
    return names;
  }
  
  /**
   * Returns the number of records contained in this 
   * snap shot record, including this record. Essentially the 
   * size of this record's tree model
   * @return the size this <code>SnapShotREcord</code> tree.
   */   
  public int size() { 
    // Counts this record plus all descendants. For example, a root with one child holding three
    // members and a second, empty child gives 1 + (1 + 3) + 1 = 6.
    int size = 1;
    Queue<SnapshotRecord> children = this.getChildren();
    Iterator<SnapshotRecord> iter = children.iterator();
    while (iter.hasNext()) {
      SnapshotRecord child = iter.next();
      size += child.size();
    }
    return size;
  }
  
  /**
   * Returns with a string representation pertaining to debug of this observable 
   * @return the string representing this observale 
   */
  public String toString() {
    // Every supported attribute is listed, and String.format prints unset ones as "null". Children
    // are not included.
    Set<String> keys = getSupportedAttributeNames();
    Map<String, String> attributes = getAttributes();


    StringBuilder b = new StringBuilder(100);
    b.append(String.format("SnapshotRecord(%s", this.getType()));
    Iterator<String> iter = keys.iterator();
    while (iter.hasNext()) {
      String key = iter.next();
      String value = attributes.get(key);
      b.append(String.format("(%s,%s)", key, value));
    }
    b.append(")");

    return b.toString();
  }
 
  /**
   * Return with the hashCode for this <code>SnapshotRecord</code>
   * @return the hashCode for this <code>SnapshotRecord</code>
   */ 
  public int hashCode() { 
    // This stays consistent with equals, since equal records always have equal keys.
    return this.getKey().hashCode();
  }
    
  /**
   * Compares this <code>SnapshotRecord</code> with another object for equality
   * @param o the object to compare with this <code>SnapshotRecord</code> for equality
   * @return true if this <code>SnapshotRecord</code> is equal to the specified 
   * object; otherwise false.
   */  
  public boolean equals(Object o) { 
    // Deep equality compares the key, the attributes and, recursively, the children. Parent and
    // resource are ignored.
    boolean matches = false;
    if (o instanceof SnapshotRecord) {
    
      SnapshotRecord other = (SnapshotRecord)o; 
      
      // First compare keys 
      String myKey = this.getKey();
      String otherKey = other.getKey();
      if (myKey.equals(otherKey)) { 
        
        // Second get and compare contained values
        Map<String, String> myAttributes = this.getAttributes();
        Map<String, String> otherAttributes = other.getAttributes();  
        if (compareMaps(myAttributes, otherAttributes)) { 
          
          // Third compare children
          Queue<SnapshotRecord> myChildren = new LinkedList<SnapshotRecord>(this.getChildren());
          Queue<SnapshotRecord> otherChildren = new LinkedList<SnapshotRecord>(other.getChildren());

          // Both queues are ordered by key, so pairing children by position compares records with
          // the same keys.
          if (myChildren.size() == otherChildren.size()) {   
            matches = true;     
        
            SnapshotRecord myChild = myChildren.poll();
            while (myChild != null && matches==true) { 
              SnapshotRecord otherChild = otherChildren.poll();
              matches = myChild.equals(otherChild);
              myChild = myChildren.poll();
            }
          }
        }  
      }
    } 
    return matches;
  } 
    
  /**
   * Compares two name-value pair map. 
   * @return true if this map equals the other; otherwise false.
   */ 
  private boolean compareMaps(Map<String, String> a, Map<String, String>  b) {
    boolean result = false;
    // Stored attributes never hold null values, so equal sizes plus a matching value for every key
    // of a means the key sets are the same.
    if (a.size() == b.size()) {
      Set<String> aKeys = a.keySet(); 
      result = true;
      Iterator<String> iter = aKeys.iterator();
      while (iter.hasNext() && result==true) { 
        String key = iter.next();
        String aValue = a.get(key);
        String bValue = b.get(key);
        
        result = compareValues(aValue, bValue);
      }
    }
    return result;
  }
  
  
  /**
   * Returns true if the two specified values are equal.
   * @return true if the two specified values are equal; otherwise false.
   */ 
  private boolean compareValues( String v1, String v2 ) {
    boolean result = false;
    if (v1==null) {
      if (v2==null) { result=true; } else { result = false; }
    } else {
      result = v1.equals(v2);
    }
    return result;    
  }  
}
