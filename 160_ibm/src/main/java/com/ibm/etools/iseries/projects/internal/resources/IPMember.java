package com.ibm.etools.iseries.projects.internal.resources;

import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;

import org.eclipse.core.resources.IResource;

/**
 * This class is immutable.
 * 
 */

public class IPMember extends IPQSYSResource {

    
    /**
     * Determine whether IPresources of this class captures the file according
     * to the resource type and relative position in the file system of the
     * resource.
     * @param resource The resource to be captured.
     * @return True if the resource is a visible file inside a captured source
     *         file, false otherwise.
     */
	public static boolean captures(IResource resource) {
    	
		// Only files can be members.
		if (resource.getType() != IResource.FILE)
			return false;
		
		// Files that are not visible are never captured.
		if (!IPResource.isVisible(resource))
			return false;
		
		// The parent must be a captured source file, and the constructor's cast of the parent
		// relies on this check.
		if (!IPSourceFile.captures(resource.getParent()))
			return false;
		
		return true;
    }

	/**
	 * Name of OS/400 member in the IBMi project format that corresponds to
	 * this Eclipse resource.
	 */
	private String memberName = null;

	/**
	 * 
	 * Source type of OS/400 member in the IBMi project format that corresponds to
	 * this Eclipse resource.
	 */
	private String sourceType = null;
	

	/**
	 * Splits the unescaped resource name into member name and source type;
	 * the text after the last dot is the source type.
	 * @param resource the member file
	 */
	IPMember(IResource resource) {
		super(resource);
		
		String resourceName = getResourceName();
		String name = IBMiProjectResourceNameUtil.unEscapeFileName(resourceName);
		// Counts the dots in the unescaped name; for example, "A.B.RPGLE" gives 2.
		int count = name.length() - name.replace(".", "").length();
		// With several dots only the last part is the source type and the others are rejoined with
		// dots: "A.B.RPGLE" gives member "A.B" and type "RPGLE" before folding.
		if (count > 1) {
			String[] parts = IPPath.parseName(name, count + 1);
			sourceType = IPPath.foldName(parts[parts.length-1]);
					
			StringBuffer nameBuf = new StringBuffer(parts[0 ]);
			for (int i = 1; i < parts.length - 1; i++) {
				nameBuf.append('.');
				nameBuf.append(parts[i]);
			}
			memberName = IPPath.foldName(nameBuf.toString());
		} else {
			// With no dot there is one part and sourceType stays null; with one dot there are two
			// parts.
			String[] parts = IPPath.parseName(name, 2);
			switch (parts.length) {
			case 1:
				memberName = IPPath.foldName(parts[0]);
				break;
			case 2:
				memberName = IPPath.foldName(parts[0]);
				sourceType = IPPath.foldName(parts[1]);
				break;
			}
		}
		// The cast holds because captures only accepts files whose parent is a captured source
		// file.
		sourceFile = (IPSourceFile)IPResource.makeFrom(getResource().getParent());

	}

	/**
	 * In the case that an IResource is a type of IPResource, return
	 * a constant specifying the type.
	 * @return The IPType of this resource.
	 */
	public IPType getIPType() {
		return IPType.MEMBER;
	}

	/**
	 * @return Name of corresponding OS/400 member in the format required by
	 *         IBMi  projects.
	 */
	public String getMemberName() {
		return memberName;
	}

	/**
	 * @return Source type of corresponding OS/400 member in the format required by
	 *         IBMi  projects.
	 */
	public String getSourceType() {
		return sourceType;
	}
	
	private IPSourceFile sourceFile = null;
	
	/**
	 * @return Name of corresponding OS/400 source file in the format required by
	 *         IBMi  projects.
	 */
	public String getObjectName() {
		return sourceFile.getObjectName();
	}

	public String getLibraryRelativePath() {
		String objectName = getObjectName();
		String memberName = getMemberName();

		// For example, object "QRPGLESRC" and member "MYMBR" give "QRPGLESRC(MYMBR)".
		return String.format("%s(%s)", objectName, memberName); //$NON-NLS-1$
	}

	public boolean isNameValid() {
		boolean result = 
			(IPPath.isObjectName(memberName) && (sourceType == null || IPPath.isSimpleName(sourceType)));

		return result;
	}

	public String getLabel() {
		String result = (getSourceType() == null) ? getMemberName()
			: String.format("%s.%s", getMemberName(), getSourceType()); //$NON-NLS-1$
		
		return result;
	}
}
