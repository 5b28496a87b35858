/*
 * Caches one JSP class wrapper per debugger class type, found by type name and then equals among
 * entries sharing that name. On a miss it tries the new-format factory, then the old-format one,
 * and records the result in the name table, the full list and a pending queue. getNewJspClass
 * drains that queue in creation order.
 */
package com.ibm.debug.wsa.internal.core;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaType;

public class WSAJspClassManager
{

	private Hashtable fJspClasses = new Hashtable();
	private Vector fJspClassVector = new Vector();
	private Vector fNewJspClasses = new Vector();

	/**
	 * Get an existing JSP class with the given class type,
	 * or create a new one.
	 */
	public synchronized WSAJspClass getJspClass(IJavaClassType classType)
	{
		String className;
		try
		{
			className = ((IJavaType)classType).getName();
		}
		catch (DebugException ex)
		{
			WSAUtils.logText("Could not get type name for JSP class.");
			// No name means no lookup key, so nothing is created or cached.
			return null;
		}
		
		WSAJspClass jspClass;
		// Each name maps to a Vector because several class types can share one name; equals on the
		// class type picks the entry.
		Vector jspClasses = (Vector)fJspClasses.get(className);
		if (jspClasses != null)
		{
			for (int i = 0; i < jspClasses.size(); ++i)
			{
				jspClass = (WSAJspClass)jspClasses.elementAt(i);
				if (classType.equals(jspClass.getClassType()))
				{
					return jspClass;
				}
			}
		}
		
		jspClass = createJspClass(classType);
		// When neither factory accepts the type, null is returned and nothing is cached, so a
		// later call tries both factories again.
		if (jspClass != null)
		{
			if (jspClasses == null)
			{
				jspClasses = new Vector();
				fJspClasses.put(className, jspClasses);
			}
			jspClasses.add(jspClass);
			fJspClassVector.add(jspClass);
			fNewJspClasses.add(jspClass);
		}

		return jspClass;
	}

	public synchronized WSAJspClass[] getJspClasses()
	{
		return (WSAJspClass[])fJspClassVector.toArray(new WSAJspClass[fJspClassVector.size()]);
	}
	
	/**
	 * Removes from the front, so classes come out in the order they were created; returns null
	 * when none are pending.
	 */
	public WSAJspClass getNewJspClass()
	{
		WSAJspClass result = null;
		if (!fNewJspClasses.isEmpty())
		{
			result = (WSAJspClass)fNewJspClasses.remove(0);
		}
		return result;
	}
	
	protected static WSAJspClass createJspClass(IJavaClassType classType)
	{
		WSAJspClass jspClass = WSANewJspClass.createWSANewJspClass(classType);
		if (jspClass == null)
		{
			jspClass = WSAOldJspClass.createWSAOldJspClass(classType);
		}
		return jspClass;
	}
	
}
