/*
 * Splits a dotted external name: "pkg.Cls.run" gives the method "run" and the class "Cls".
 */
package com.ibm.debug.spd.internal.infogetter;

public abstract class InfoGetterUtil 
{
  public static String getMethodNameFromExtName(String extName)
  {
	int i = extName.length() - 1;
	while(i >=0 && extName.charAt(i) != '.')
	{
	  i--;
	}
	// With no dot, i ends at -1 and the whole string is returned.
	return extName.substring(i + 1);
  }
  
  public static String getClassNameFromExtName(String extName)
  {               
	int i = extName.length() - 1;
	while(i >=0 && extName.charAt(i) != '.')
	{
	  i--;
	}
        
	String tmp = extName.substring(0, i);
	i = tmp.length() - 1;
	while(i >=0 && tmp.charAt(i) != '.')
	{
	  i--;
	}
	return tmp.substring(i + 1);
  }
}
