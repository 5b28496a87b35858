// Stand-in for the IBM i communications layer's ISeriesObjectFilterString (outside code, not on any registry): a filter
// of objects, LIBRARY/OBJECT OBJTYPE(TYPE) OBJATR(ATTRIBUTE), made and parsed.
package com.ibm.etools.iseries.comm.filters;

import java.util.Locale;

public class ISeriesObjectFilterString extends ISeriesAbstractFilterString {

	private String library = "*LIBL"; //$NON-NLS-1$
	private String object = "*"; //$NON-NLS-1$
	private String objectType = "*"; //$NON-NLS-1$
	private String objectAttribute = "*"; //$NON-NLS-1$

	public ISeriesObjectFilterString() {
	}

	/** Parses LIBRARY/OBJECT with the optional OBJTYPE(...) and OBJATR(...) parts; other parts are left out. */
	public ISeriesObjectFilterString(String filter) {
		String[] words = filter.trim().split("\\s+"); //$NON-NLS-1$
		String name = words[0];
		int slash = name.indexOf('/');
		if (slash >= 0) {
			library = name.substring(0, slash);
			object = name.substring(slash + 1);
		} else {
			object = name;
		}
		for (int i = 1; i < words.length; i++) {
			String w = words[i].toUpperCase(Locale.ROOT);
			if (w.startsWith("OBJTYPE(") && w.endsWith(")")) objectType = words[i].substring(8, w.length() - 1); //$NON-NLS-1$ //$NON-NLS-2$
			else if (w.startsWith("OBJATR(") && w.endsWith(")")) objectAttribute = words[i].substring(7, w.length() - 1); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public String getLibrary() { return library; }

	public void setLibrary(String library) { this.library = library; }

	public String getObject() { return object; }

	public void setObject(String object) { this.object = object; }

	public String getObjectType() { return objectType; }

	public void setObjectType(String type) { objectType = type; }

	public String getObjectAttribute() { return objectAttribute; }

	public void setObjectAttribute(String attribute) { objectAttribute = attribute; }

	/** Whether the name matches the pattern, which may end in * (generic) or be * alone. */
	public static boolean matches(String pattern, String value) {
		if (pattern == null || "*".equals(pattern) || pattern.startsWith("*ALL")) return true; //$NON-NLS-1$ //$NON-NLS-2$
		if (value == null) return false;
		String p = pattern.toUpperCase(Locale.ROOT);
		String v = value.toUpperCase(Locale.ROOT);
		return p.endsWith("*") ? v.startsWith(p.substring(0, p.length() - 1)) : v.equals(p); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return library + "/" + object + " OBJTYPE(" + objectType + ") OBJATR(" + objectAttribute + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private ISeriesObjectTypeAttrList objectTypeAttrList;

	/** The TYPE:ATTRIBUTE list of the filter; one entry also sets the plain object type and attribute. */
	public void setObjectTypeAttrList(ISeriesObjectTypeAttrList list) {
		objectTypeAttrList = list;
		if (list != null && list.getObjectTypeCount() == 1) {
			objectType = list.getObjectTypeAttr(0).getObjectType();
			objectAttribute = list.getObjectTypeAttr(0).getObjectAttr();
		}
	}

	public ISeriesObjectTypeAttrList getObjectTypeAttrList() {
		if (objectTypeAttrList == null && !"*".equals(objectAttribute)) //$NON-NLS-1$
			return new ISeriesObjectTypeAttrList(objectType + ":" + objectAttribute); //$NON-NLS-1$
		return objectTypeAttrList;
	}

	/** Restricts the filter to the given object types, with any attribute. */
	public void setObjectTypes(String[] types) {
		StringBuilder list = new StringBuilder();
		for (String type : types) list.append(list.length() > 0 ? " " : "").append(type).append(":*"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		setObjectTypeAttrList(new ISeriesObjectTypeAttrList(list.toString()));
		objectType = String.join(" ", types); //$NON-NLS-1$
		objectAttribute = "*"; //$NON-NLS-1$
	}
}
