/*
 * Decides whether a Java stack frame matches a list of pattern attributes. Each attribute name
 * selects a test on the method name, the class's simple name or its package, and the list matches
 * only if every test passes. Mode attributes choose between receiving and declaring type, and
 * between exact and prefix package matching. setGlobalAttributes stores these in ThreadLocals
 * before the loop, so the single-condition evaluate can read them. Condition names it does not
 * recognise, including the mode attributes, evaluate to true.
 */
package com.ibm.debug.breakpoints.stackpattern.java.internal;

import com.ibm.debug.breakpoints.stackpattern.EvaluationContext;
import com.ibm.debug.breakpoints.stackpattern.IStackPatternConditionEvaluator;
import com.ibm.debug.breakpoints.stackpattern.StackPatternEvaluationException;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.debug.core.IJavaStackFrame;

public class JavaStackPatternConditionEvaluator implements IStackPatternConditionEvaluator
{
	private static final String RECEIVING_TYPE = "stack_frame_object_type.receiving_type";
	private static final String DECLARING_TYPE = "stack_frame_object_type.declaring_type";
	private static final String CLASS_NAME = "class_name";
	private static final String PACKAGE_NAME = "package_name";
	private static final String METHOD_NAME = "method_name";
	private static final String PACKAGE_NAME_EQUALS = "package_name.equals";
	private static final String PACKAGE_NAME_STARTS_WITH = "package_name.starts_with";

	/**
	 * Values are per thread and are never cleared. A mode set by one list still applies to later
	 * lists on the same thread unless that list sets it again.
	 */
	private ThreadLocal<Boolean> fUseDeclaratingType = new ThreadLocal<Boolean>();
	private ThreadLocal<Boolean> fPackageNameEquals = new ThreadLocal<Boolean>();

	public boolean evaluate(EvaluationContext context, String conditionName, String expectedValue)
		throws StackPatternEvaluationException
	{
		IStackFrame stackFrame = context.getStackFrame();
		IJavaStackFrame javaFrame = stackFrame.getAdapter(IJavaStackFrame.class);

		if (javaFrame == null)
		{
			// A frame without a Java adapter raises an exception instead of returning false.
			throw new StackPatternEvaluationException("Cannot find Java stack frame");
		}

		if (conditionName.equals(METHOD_NAME))
		{
			return matchMethodName(javaFrame, expectedValue);
		}
		else if (conditionName.equals(PACKAGE_NAME) || conditionName.equals(CLASS_NAME))
		{
			String typeName = getJavaTypeName(javaFrame);
			if (conditionName.equals(PACKAGE_NAME))
			{
				return matchPackageName(typeName, expectedValue); 
			}
			else if (conditionName.equals(CLASS_NAME))
			{
				return matchClassName(typeName, expectedValue);
			}
		}
		
		// TODO: Need to handle the invalid condition names, so far we just ignore them
		return true;
	}

	public boolean evaluate(EvaluationContext context, XUIAttributeList attributeList)
		throws StackPatternEvaluationException
	{
		// An empty list never matches.
		if (attributeList.size() == 0)
        {
			return false;
        }
		
		// This must run before the loop so the type and package modes are in place for every
		// condition.
		setGlobalAttributes(attributeList);
		
		for(int index=0; index<attributeList.size(); index++)
		{
			XUIAttribute option = attributeList.getAttribute(index);

			// Evaluation stops at the first failing attribute.
			if (!evaluate(context, option.getName(), option.getValue()))
			{
				return false;
			}
		}
		return true;
	}
	
	private String getJavaTypeName(IJavaStackFrame javaFrame)
	{
		try
        {
	        // When no mode has been set on this thread, the declaring type is used.
	        if (useDeclaringType())
	        {
	        	return javaFrame.getDeclaringTypeName();
	        }
	        else
	        {
	        	return javaFrame.getReceivingTypeName();
	        }
        }
        catch (DebugException e)
        {
        }
        // A null type name makes both class and package tests return false.
        return null;
	}

	private boolean matchClassName(String typeName, String matchingStr)
	{
		if (typeName == null)
		{
			return false;
		}
		
		int lastDotIndex = typeName.lastIndexOf('.');
		String className = typeName;
		// "a.b.C" gives "C". A name without a dot is compared whole.
		if( lastDotIndex > 0 )
		{
			className = typeName.substring(lastDotIndex+1);
		}
		return className.equals(matchingStr);
	}
	
	private boolean matchPackageName(String typeName, String matchingStr)
	{
		if (typeName == null)
		{
			return false;
		}
		
		String packageName = null;
		int lastDotIndex = typeName.lastIndexOf('.');
		// A default-package type has no package, so the package test fails for any expected value.
		if( lastDotIndex > 0 )
		{
			packageName = typeName.substring(0, lastDotIndex);
		}
		if (packageName != null)
        {
			if (usePackageNameEquals())
			{
				return packageName.equals(matchingStr);
			}
			else
			{
				// Prefix mode: "a.b.C" has package "a.b", which matches "a" and also "a.b".
				return packageName.startsWith(matchingStr);
			}
        }
		return false;
	}

	public boolean matchMethodName(IJavaStackFrame javaFrame, String matchingStr)
	{
		try
        {
	        String methodName = javaFrame.getMethodName();
	        // The comparison is exact and case-sensitive.
	        return methodName.equals(matchingStr);
        }
        catch (DebugException e)
        {
        	return false;
        }
	}
	
	private void setGlobalAttributes(XUIAttributeList attributeList)
	{
		String useDeclaringType = attributeList.getAttributeValue(DECLARING_TYPE);
		if (useDeclaringType != null)
		{
			// Boolean.valueOf gives true only for "true", ignoring case.
			fUseDeclaratingType.set(Boolean.valueOf(useDeclaringType));
		}
		// This is read after declaring_type, so it wins when both are present. For example,
		// declaring "true" with receiving "true" ends with FALSE, meaning the receiving type is
		// used.
		String useReceivingType = attributeList.getAttributeValue(RECEIVING_TYPE);
		if (useReceivingType != null)
		{
			if (Boolean.parseBoolean(useReceivingType))
			{
				fUseDeclaratingType.set(Boolean.FALSE);
			}
			else
			{
				fUseDeclaratingType.set(Boolean.TRUE);
			}
		}

		String packageNameEquals = attributeList.getAttributeValue(PACKAGE_NAME_EQUALS);
		if (packageNameEquals != null)
		{
			fPackageNameEquals.set(Boolean.valueOf(packageNameEquals));
		}
		// The same rule applies: starts_with is read last and overrides equals. "true" here
		// selects prefix matching.
		String packageNameStartsWith = attributeList.getAttributeValue(PACKAGE_NAME_STARTS_WITH);
		if (packageNameStartsWith != null)
		{
			if (Boolean.parseBoolean(packageNameStartsWith))
			{
				fPackageNameEquals.set(Boolean.FALSE);
			}
			else
			{
				fPackageNameEquals.set(Boolean.TRUE);
			}
		}
	}

	private boolean usePackageNameEquals()
	{
		Boolean value = fPackageNameEquals.get();
		if (value != null)
		{
			return value.booleanValue();
		}
		// Prefer exact match by default
		return true;
	}

	private boolean useDeclaringType()
	{
		Boolean value = fUseDeclaratingType.get();
		if (value != null)
		{
			return value.booleanValue();
		}
		// Without a mode attribute, the declaring type is used.
		return true;
	}
}
