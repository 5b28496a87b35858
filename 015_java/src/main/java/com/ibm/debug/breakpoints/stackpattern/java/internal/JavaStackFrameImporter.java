/*
 * Converts Java stack frames and text stack traces into attribute lists of package, class and
 * method names, and builds a dotted pattern label from such a list. Live frames are read through
 * the IJavaStackFrame adapter. Text traces are split into lines, and each line goes through
 * parseStackFrameElement. Failures to read a frame give an empty label or list rather than an
 * exception.
 */
package com.ibm.debug.breakpoints.stackpattern.java.internal;

import com.ibm.debug.breakpoints.stackpattern.IStackFrameImporter;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;

import java.util.StringTokenizer;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.debug.core.IJavaStackFrame;

public class JavaStackFrameImporter implements IStackFrameImporter
{
	private static final String METHOD_NAME = "method_name";
	private static final String CLASS_NAME = "class_name";
	private static final String PACKAGE_NAME = "package_name";

	public String getPatternLabel(IStackFrame stackFrame)
	{
		IJavaStackFrame javaFrame = stackFrame.getAdapter(IJavaStackFrame.class);

		try
		{
			// A frame with no Java adapter gives an empty label.
			if (javaFrame == null)
				return "";
			String typeName = javaFrame.getReceivingTypeName();
			String methodName = javaFrame.getMethodName();
			// For example, type "a.b.C" and method "run" give "a.b.C.run()".
			return typeName + "." + methodName + "()";
		}
		catch (DebugException e)
		{
			return "";
		}
	}

	public XUIAttributeList getAttributes(IStackFrame stackFrame)
	{
		// Both names are read before any attribute is added. A non-Java frame or a DebugException
		// therefore returns an empty list.
		IJavaStackFrame javaFrame = stackFrame.getAdapter(IJavaStackFrame.class);
		XUIAttributeList attributes = new XUIAttributeList();
		try {
			if (javaFrame != null)
			{
				String typeName = javaFrame.getReceivingTypeName();
				String methodName = javaFrame.getMethodName();
		    	
				String packageName = null;
		    	String className = typeName;
				int lastDotIndex = typeName.lastIndexOf('.');
				// With "a.b.C" this yields package "a.b" and class "C". A default-package type
				// such as "C" gets no package attribute. Using > 0 means a leading dot is not
				// split off.
				if( lastDotIndex > 0 )
				{
					packageName = typeName.substring(0, lastDotIndex);
					className = typeName.substring(lastDotIndex+1);
				}
		    	
				if( packageName != null )
				{
					attributes.addAttribute( new XUIAttribute(PACKAGE_NAME, packageName) );
				}
				attributes.addAttribute( new XUIAttribute(CLASS_NAME, className) );
				attributes.addAttribute( new XUIAttribute(METHOD_NAME, methodName) );
			}
		}
		catch (DebugException e)
		{
		}
		return attributes;
	}

	public String getPatternLabel(XUIAttributeList attributes)
	{
		String packageName = null;
		String className = null;
		String methodName = null;
		// Class and package names match by suffix, but the method name must match exactly. When a
		// name repeats, the last value wins.
		for(int i = 0; i < attributes.size(); i++)
		{
			XUIAttribute attr = attributes.getAttribute(i);
			String name = attr.getName();
			String value = attr.getValue();
			if (name.endsWith(CLASS_NAME))
			{
				className = value;
			}
			else if (name.endsWith(PACKAGE_NAME))
			{
				packageName = value;
			}
			else if (name.equals(METHOD_NAME))
			{
				methodName = value;
			}
		}

		StringBuffer sb = new StringBuffer();
		// Traces: package "a.b" with no class gives "a.b.*". Package "a.b", class "C" and method
		// "run" give "a.b.C.run()". A method with no class adds nothing to the label.
		if (packageName != null && packageName.length() > 0)
		{
			sb.append(packageName);
			sb.append('.');
			if (className == null)
			{
				sb.append("*");
			}
		}
		if (className != null && className.length() > 0)
		{
			sb.append(className);
			if (methodName != null && methodName.length() > 0)
			{
				sb.append('.');
				sb.append(methodName);
				sb.append("()");
			}
		}

		String result = sb.toString();
		// When nothing was appended, the label is "*".
		return result.length() > 0 ? result : "*";
	}

	/**
	 * The array is sized by the line count, so lines skipped as "..." leave null slots at the end.
	 * The whole import returns null if any single line cannot be parsed, and also when the text
	 * has no lines. The "..." check runs on the line after trimming.
	 */
	public XUIAttributeList[] importStackTrace(String stackTrace)
	{
		// Each of \r and \n is a delimiter and empty tokens are skipped. A CRLF pair or a blank
		// line therefore adds no token to numTokens.
		StringTokenizer st = new StringTokenizer(stackTrace, "\r\n");

		int numTokens = st.countTokens();

		XUIAttributeList[] attributeLists = null;
		if( numTokens > 0 )
		{
			attributeLists = new XUIAttributeList[numTokens];
			int index = 0;
			while( st.hasMoreTokens() )
			{
				String element = st.nextToken().trim();
				if( !element.startsWith("...") )
				{
					XUIAttributeList attributeList = parseStackFrameElement(element.trim());
					if( attributeList != null )
					{
						// index advances only for parsed lines, so the filled slots stay
						// contiguous from the start.
						attributeLists[index] = attributeList;
						index++;
					}
					else
					{
						return null;
					}
				}
			}
		}
		return attributeLists;
	}

	// Ex: com.ibm.debug.messagepoints.IJMSMessagePointPlugin$1.run(IJMSMessagePointPlugin.java:495) 
	private XUIAttributeList parseStackFrameElement(String elem)
	{
		// Removes the "at " prefix that printed Throwable stack lines carry.
		if( elem.startsWith("at ") )
		{
			elem = elem.substring(3).trim();
		}
		
		int openParenIndex = elem.indexOf('(');

		// At least one character must come before "(". Anything from the parenthesis on, such as
		// file and line, is dropped.
		if( openParenIndex > 0 )
		{
			elem = elem.substring(0, openParenIndex);
			// Trace: "a.b.C$1.run(C.java:5)" becomes "a.b.C$1.run", which gives method "run",
			// class "C$1" and package "a.b".
			int lastDotIndex = elem.lastIndexOf('.');

			if( lastDotIndex > 0 )
			{
				XUIAttributeList attributeList = new XUIAttributeList();
				String methodName = elem.substring(lastDotIndex+1);
				String className = elem.substring(0, lastDotIndex);
				String packageName = null;
				
				int dotIndex = className.lastIndexOf('.');
				if( dotIndex > 0 )
				{
					packageName = className.substring(0, dotIndex);
					className = className.substring(dotIndex+1);
				}
				   
				// Attributes are added in the order method, class, package. getPatternLabel reads
				// them by name, so the order does not matter there.
				attributeList.addAttribute(new XUIAttribute(METHOD_NAME, methodName));
				attributeList.addAttribute(new XUIAttribute(CLASS_NAME, className));
				if( packageName != null && packageName.length() > 0 )
				{
					attributeList.addAttribute(new XUIAttribute(PACKAGE_NAME, packageName));
				}
				return attributeList;
			}
		}

		// A line with no "(" or no dot before it returns null, and importStackTrace then discards
		// the whole import.
		return null;
	}
}
