package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.projects.internal.snapshots.SnapshotRecord;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiMember;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiMemberType;
import com.ibm.etools.iseries.util.NlsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Class for containing information about a member in a snapshot.
 */
public class RBMember extends RBQSYSResource {

	/**
	 * Source type taken from after the last dot of the name, in upper case, or null when the name
	 * has no dot.
	 */
	private String sourceType;
	private String memberName;

	public static final String Copyright = "\u00a9 Copyright Sample Vendor 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$
	
	/**
	 * Utility method for making a snapshot key for a member
	 * @param memberName the name of the member
	 */
	static public String makeKey(String memberName) {
		// Quoted names keep their case and all others are upper-cased, so "abc" and "ABC" give the
		// same key. This matches getShortKey, so a key built here finds the instance.
		if (!memberName.startsWith("\"")) //$NON-NLS-1$
			memberName = NlsUtil.toUpperCase(memberName);
		return SnapshotRecord.getKey("member", memberName); //$NON-NLS-1$
	}

	/**
	 * Constructor from a member
	 * @param resourceMember The member to be represented by this instance
	 */
	public RBMember(AbstractISeriesNativeMember resourceMember) {
		super(resourceMember);
		initializeSourceTypeAndMemberName();
	}
	
	/**
	 * Splits the name at its last dot. For example, "abc.rpgle" gives member "ABC" and type
	 * "RPGLE", "a.b.c" gives "A.B" and "C", and "abc" gives "ABC" and null. It reads getName(), so
	 * it runs after the super constructor has set the name.
	 */
	private void initializeSourceTypeAndMemberName() {
		String nm = getName();
		int dotIndex = nm.lastIndexOf("."); //$NON-NLS-1$
		if (dotIndex > -1) {
			memberName = nm.substring(0, dotIndex);
			sourceType = nm.substring(dotIndex+1).toUpperCase();
		} else {
			memberName = nm;
			sourceType = null;
		}
		// Uppercase the member name so we can match it with RSE's fully qualified 
		// path names. But don't upcase it if its a quoted name.
		if (memberName.charAt(0) != '"') memberName = NlsUtil.toUpperCase(memberName);
	}

    /**
     * Constructor
     * @param name The name of the resource represented by this instance
     * @param localStamp the local stamp on this resource
     * @param targetStamp the target stamp on this resource
     */
    public RBMember(String name, long localStamp, long targetStamp) {
        super(name, localStamp, targetStamp);
        initializeSourceTypeAndMemberName();
    }

    /**
     * @return the gender of a member
     * @see RBResource#getGender()
     */
    public int getGender() {
        // 6 is the gender RBResourceAdapter maps to "MEMBERS", and the adapter relies on it to
        // cast to RBMember.
        return 6;
    }
    /**
     * @return the type suitable for use as a
     * snapshot type.
     * @see RBResource#getSnapshotType()
     */
    public String getSnapshotType() {
        return "member"; //$NON-NLS-1$
    }

    /**
     * @return the name of the source file containing this member
     */
    public String getObjectName() {
    	// The parent must be an RBSourceFile. A member's object name is the name of its source
    	// file.
    	return ((RBSourceFile)getParent()).getObjectName();
    }
	/**
	 * Holds the library and then the file. The member name is not part of it, so pair this with
	 * getMemberName where the member itself is meant.
	 */
	public CLQualifiedName getQualifiedName() {
		CLQualifiedName result = new CLQualifiedName();
		result.add(getLibraryName());
		result.add(getObjectName());
		return result;
    }
    /**
     * @see RBQSYSResource#getSimpleObjectType()
     */
    public String getSimpleObjectType() {
    	return "FILE"; //$NON-NLS-1$
    }
    /**
     * @return the member name associated with this resource.
     */
    public String getMemberName() {
    	return memberName; 
    }
    /**
     * @return the source type associated with this resource
     */
    public String getSourceType() {
        return sourceType;
    }
    /**
     * Has an effect only on snapshot instances; otherwise the call is ignored. Keeps the name as
     * member.type: "ABC" with "RPGLE" gives "ABC.RPGLE", and null gives "ABC".
     */
    public void setSourceType(String newSourceType) {
    	if (isSnapshot()) {
	    	if (newSourceType == null) {
	    		setName(memberName);
	    	} else {
	    		setName(memberName + "." + newSourceType); //$NON-NLS-1$
	    	}
	    	sourceType = newSourceType;
    	}
    }
    /**
     * @see RBResource#getProjectRelativePath()
     */
    public IPath getProjectRelativePath() {
        RBResource parent = getParent();
        IPath path = parent.getProjectRelativePath();
        return path.append(new Path(getName()));
    }
    public String getIFSName() {
        // For member "abc" this gives the parent's IFS name followed by "/ABC.MBR". It is
        // upper-cased here, so quoted names are also upper-cased in IFS form.
        String tail = NlsUtil.toUpperCase(getMemberName()) + ".MBR"; //$NON-NLS-1$
        String head = getParent().getIFSName();
        return head + "/" + tail; //$NON-NLS-1$
    }

    public String getQSYSName() {
        String head = getParent().getQSYSName();
        String tail = getMemberName();
        // Gives the parent's QSYS name followed by "(ABC)". Quoted member names keep their quotes
        // and case.
        return head + "(" + tail + ")"  ; //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /**
     * Returns a key based on this object, suitable for
     * unique identification of this object in its
     * immediate parent container.
     *
     * @return the key
     * @see RBResource#getShortKey()
     */
    public String getShortKey() {
        // Built from the member name alone, so changing the source type does not change the key.
        return makeKey(memberName);
    }

	/**
	 * @return RBStatus.OK if the member name is valid, otherwise an error status.
	 */
	public RBStatus checkName() {		
		RBStatus status = RBStatus.OK;
		
		// validate name syntax
		String name = getMemberName();
		// The validator returns a message for a bad name and null for a valid one.
		boolean valid = new ValidatorIBMiMember(false, false).isValid(name)==null;
		
		if (!valid) {
			// Invalid member name ''{0}''.
			status = new RBStatus(3114, IPBmessages.CODE_INVALID_MEMBER_NAME, IPBmessages.CODE_INVALID_MEMBER_NAME_DETAILS, name);
		}
		return status;
	}   
	
	/**
	 * @return RBStatus.OK if the source type is absent or valid, otherwise an error status.
	 */
	public RBStatus checkType() {		
		RBStatus status = RBStatus.OK;
		
		// validate type syntax
		String type = getSourceType();
		// A member with no source type passes this check.
		if (type==null)
			return status;
		
		boolean valid = new ValidatorIBMiMemberType(false).isValid(type)==null;
		
		if (!valid) {
			// Invalid member type ''{0}''.
			status = new RBStatus(3115, IPBmessages.CODE_INVALID_MEMBER_TYPE, IPBmessages.CODE_INVALID_MEMBER_TYPE_DETAILS, type);
		}
		return status;
	}   
	
	/**
	 * @return RBStatus.OK if both name and type are valid, otherwise the
	 * first error status found.
	 */
	public RBStatus checkNameAndType() {		
		// Both checks always run. When both fail, the name error is returned.
		RBStatus nameStatus = checkName();
		RBStatus typeStatus = checkType();

		if (!nameStatus.isOK()) return nameStatus;
		if (!typeStatus.isOK()) return typeStatus;
		return RBStatus.OK;
	}   

    /**
     * Instructs the member to check if it is present
     * on the target system
     * @see RBResource#existsOn(com.ibm.etools.iseries.remotebuild.RBSystem)
     */
    public boolean existsOn(RBSystem system) {
        return system.checkMember(this);
    }
    
    /**
     * Instructs the member to create itself on
     * the target system
     * @see RBResource#createOn(com.ibm.etools.iseries.remotebuild.RBSystem)
     */
    public RBStatus createOn(RBSystem system) {
        return system.createMember(this);
    }

	public RBStatus checkContentsOn(RBSystem system) {
	    return system.checkMemberContents(this);
	}
	
	/**
	 * Instructs the member to push its contents to the
	 * target system.
	 * @see RBResource#pushContentsTo(com.ibm.etools.iseries.remotebuild.RBSystem)
	 */
	public RBStatus pushContentsTo(RBSystem system) {
		return system.writeMember(this);
	}

	/**
	 * Instructs the member to copy selected properties
	 * to the given target system
	 *
	 * @see RBResource#pushPropertiesTo(com.ibm.etools.iseries.remotebuild.RBSystem, Collection)
	 */
	public RBStatus pushPropertiesTo(RBSystem system, Collection properties) {
		return system.modifyMemberProperties(this, properties);
	}

	/**
	 * Authority on a member is checked through its containing file, and existence is checked only
	 * when that passes. For code 3307, the first object of the returned status is overwritten in
	 * place with the member's QSYS name.
	 */
	public RBStatus checkAuthorities(String[] requiredLevels) {
		RBStatus status = getParent().checkAuthorities(requiredLevels);
		if (status.isOK()) 
			status = checkExistence();
		else if (status.getCode() == 3307) { 
			status.getObjects()[0] = this.getQSYSName(); // Use member qsys name, not file's qsys name
		}
		return status;
	}
	
	public RBStatus pushSourceTypeTo(RBSystem system) {
		return system.modifyMemberSourceType(this);
	}

    /**
     * @see com.ibm.etools.iseries.remotebuild.RBResource#getModifiedProperties(SnapshotRecord)
     */
    public Collection<String> getModifiedProperties(SnapshotRecord sr) {
        // Only the description is tracked. Keep this in step with getAllProperties.
        List<String> result = new ArrayList<String>();
        checkProperty(result, sr, "description", //$NON-NLS-1$
        		"com.ibm.etools.iseries.perspective.member-description"); //$NON-NLS-1$
        return result;
    }

	/**
	 * @see com.ibm.etools.iseries.remotebuild.RBResource#getAllProperties()
	 */
	public List getAllProperties() {
		List<String> result = new ArrayList<String>();
		result.add("com.ibm.etools.iseries.perspective.member-description"); //$NON-NLS-1$
		return result;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return getModelProperty("com.ibm.etools.iseries.perspective.member-description"); //$NON-NLS-1$
	}
	
}
