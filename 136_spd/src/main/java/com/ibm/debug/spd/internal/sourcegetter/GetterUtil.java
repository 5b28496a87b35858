/*
 * Static helpers that split a dotted external name into trailing segments.
 */
package com.ibm.debug.spd.internal.sourcegetter;

public abstract class GetterUtil
{

	public static String getMethodNameFromExtName(String extName)
	{
		int i = extName.length() - 1;
		while(i>=0)
		{
			if (extName.charAt(i) == '.') break;
			i--;
		}
		return extName.substring(i + 1);
	}

	public static String getClassNameFromExtName(String extName)
	{
		int i = extName.length() - 1;
		while(i>=0)
		{
			if (extName.charAt(i) == '.') break;
			i--;
		}
		// For "a.B.m", tmp is "a.B" and the result is "B"; a name with no dot makes substring(0,
		// -1) throw.
		String tmp = extName.substring(0, i);
		i = tmp.length() - 1;
		while(i>=0)
		{
			if (tmp.charAt(i) == '.') break;
			i--;
		}
		return tmp.substring(i + 1);
	}
	
}
