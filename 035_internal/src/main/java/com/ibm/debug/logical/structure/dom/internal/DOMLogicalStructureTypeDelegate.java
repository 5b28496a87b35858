package com.ibm.debug.logical.structure.dom.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.ILogicalStructureTypeDelegate;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaInterfaceType;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaType;

/**
 * Offers the DOM logical structure for a Java value that is a DOM document or element: its
 * attributes and child nodes in place of the implementation's fields.
 */
public class DOMLogicalStructureTypeDelegate implements ILogicalStructureTypeDelegate
{
	private static final String fDOMInterfaces[] = new String[] {
		"org.w3c.dom.Document", //$NON-NLS-1$
		"org.w3c.dom.Element", //$NON-NLS-1$
	};


	public boolean providesLogicalStructure(IValue value)
	{
		return getDOMObject(value) != null;
	}


	/**
	 * A value built after the target's last suspend is taken from the cache; an older one is built
	 * again, since the document may have changed while the target ran.
	 */
	public IValue getLogicalStructure(IValue value) throws CoreException
	{
		IJavaObject javaObject = getDOMObject(value);
		if (javaObject == null)
		{
			return new TopLevelErrorValue(value.getDebugTarget());
		}
		int suspendCount = DOMCache.getInstance().getSuspendCount(javaObject.getDebugTarget());
		DOMValue cached = DOMCache.getInstance().getValue(javaObject);
		if (cached instanceof DOMNodeValue && ((DOMNodeValue)cached).getSuspendCount() == suspendCount)
		{
			return cached;
		}
		DOMNodeValue nodeValue = new DOMNodeValue(javaObject, suspendCount);
		DOMCache.getInstance().putValue(javaObject, nodeValue);
		return nodeValue;
	}


	/**
	 * Returns the value as a Java object when its class implements one of the DOM interfaces,
	 * else null.
	 */
	protected static IJavaObject getDOMObject(IValue value)
	{
		IJavaObject javaObject = value.getAdapter(IJavaObject.class);
		if (javaObject == null)
		{
			return null;
		}
		try
		{
			IJavaType javaType = javaObject.getJavaType();
			if (!(javaType instanceof IJavaClassType))
			{
				return null;
			}
			IJavaInterfaceType[] interfaces = ((IJavaClassType)javaType).getAllInterfaces();
			for (int i = 0; i < interfaces.length; i++)
			{
				for (int j = 0; j < fDOMInterfaces.length; j++)
				{
					if (fDOMInterfaces[j].equals(interfaces[i].getName()))
					{
						return javaObject;
					}
				}
			}
		}
		catch (DebugException e)
		{
			DOMUtils.logError(e);
		}
		return null;
	}
}
