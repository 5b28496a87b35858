// Stand-in for the IBM i communications layer's ISeriesMemberFilterString (outside code, not on any registry): a filter of
// members, written LIBRARY/FILE(MEMBER) MBRTYPE(TYPE) OBJTYPE(TYPE) MBRTEXT('text').
package com.ibm.etools.iseries.comm.filters;

public class ISeriesMemberFilterString extends ISeriesAbstractFilterString {

	private String library = "*LIBL"; //$NON-NLS-1$
	private String file = "*"; //$NON-NLS-1$
	private String member = "*"; //$NON-NLS-1$
	private String memberType = "*"; //$NON-NLS-1$
	private String objectType = "*FILE"; //$NON-NLS-1$
	private String memberText = "*"; //$NON-NLS-1$

	public ISeriesMemberFilterString() {
	}

	public ISeriesMemberFilterString(String filter) {
		String text = filter.trim();
		String name = text.split("\\s+")[0]; //$NON-NLS-1$
		int slash = name.indexOf('/');
		if (slash >= 0) {
			library = name.substring(0, slash);
			name = name.substring(slash + 1);
		}
		int paren = name.indexOf('(');
		if (paren > 0 && name.endsWith(")")) { //$NON-NLS-1$
			file = name.substring(0, paren);
			member = name.substring(paren + 1, name.length() - 1);
		} else {
			file = name;
		}
		String v = keywordValue(text, "MBRTYPE"); //$NON-NLS-1$
		if (v != null) memberType = v;
		v = keywordValue(text, "OBJTYPE"); //$NON-NLS-1$
		if (v != null) objectType = v;
		v = keywordValue(text, "MBRTEXT"); //$NON-NLS-1$
		if (v != null) memberText = v;
	}

	public String getLibrary() { return library; }

	public void setLibrary(String library) { this.library = library; }

	public String getFile() { return file; }

	public void setFile(String file) { this.file = file; }

	public String getMember() { return member; }

	public void setMember(String member) { this.member = member; }

	public String getMemberType() { return memberType; }

	public void setMemberType(String memberType) { this.memberType = memberType; }

	public String getObjectType() { return objectType; }

	public void setObjectType(String objectType) { this.objectType = objectType; }

	public String getMemberText() { return memberText; }

	public void setMemberText(String memberText) { this.memberText = memberText; }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(library).append('/').append(file).append('(').append(member).append(')');
		sb.append(" MBRTYPE(").append(memberType).append(')'); //$NON-NLS-1$
		if (objectType != null && !"*FILE".equals(objectType)) sb.append(" OBJTYPE(").append(objectType).append(')'); //$NON-NLS-1$ //$NON-NLS-2$
		if (memberText != null && !"*".equals(memberText)) sb.append(" MBRTEXT('").append(memberText.replace("'", "''")).append("')"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		return sb.toString();
	}

	/** Restricts the filter to the given member types. */
	public void setMemberTypes(String[] types) {
		memberType = String.join(" ", types); //$NON-NLS-1$
	}
}
