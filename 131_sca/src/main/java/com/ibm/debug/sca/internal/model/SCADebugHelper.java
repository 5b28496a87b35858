package com.ibm.debug.sca.internal.model;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jdt.debug.core.IJavaArray;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaFieldVariable;
import org.eclipse.jdt.debug.core.IJavaInterfaceType;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Static helpers that read objects in a suspended debug target through the JDT debug model and
 * build JVM type signatures from Java type names.
 */
public class SCADebugHelper implements ISCADebugConstants
{	
	/**
	 * PRIMITIVE_TYPES and PRIMITIVE_SIGNATURES are parallel arrays, so entries at the same index
	 * form one pair. For example, "long" at index 5 pairs with "J". Keep both arrays the same
	 * length and in the same order.
	 */
	private static String[] PRIMITIVE_TYPES =  
		new String[]{"boolean", "byte", "char", "short", "int", "long", "float", "double", "void"};
	private static String[] PRIMITIVE_SIGNATURES =  
		new String[]{"Z", "B", "C", "S", "I", "J", "F", "D", "V"};

	private static HashMap<String, String> PRIMITIVE_SIGNATURE_MAP;
	
	/**
	 * Builds the name-to-signature map once from the two parallel arrays, so that lookups in
	 * getPrimitiveTypeSignature are a single map get.
	 */
	static
	{
		PRIMITIVE_SIGNATURE_MAP = new HashMap<String, String>();
		for (int i=0; i<PRIMITIVE_TYPES.length; i++)
		{
			PRIMITIVE_SIGNATURE_MAP.put(PRIMITIVE_TYPES[i], PRIMITIVE_SIGNATURES[i]);
		}
	}

	public SCADebugHelper()
	{
		super();
	}
	
	/**
	 * Returns the reference call handler for the given stack frame.
	 * 
	 * @param frame Stack frame
	 * @return Reference call handler
	 */
	public static IJavaValue getReferenceCallHandler(IStackFrame frame)
	{
		// Frames that are not Java frames cannot hold a proxy, so they fall through to null.
		if (frame instanceof IJavaStackFrame)
		{
			IJavaStackFrame javaFrame = (IJavaStackFrame)frame;
			try
			{
				// getThis is null in a static frame. The null check below covers that case.
				IJavaObject thisObject = javaFrame.getThis();
				if (thisObject != null && isProxyType(thisObject))
				{
					// "h" is the invocation handler field of java.lang.reflect.Proxy. The value is
					// accepted only if its runtime type starts with one of the three handler class
					// names. Any other handler gives null.
					return getFieldValue(thisObject, "h", new String[]
					    { "org.apache.tuscany.sca.core.invocation.JDKInvocationHandler",
					      "org.apache.tuscany.sca.core.invocation.JDKCallbackInvocationHandler",
					      "org.apache.tuscany.sca.core.invocation.impl.AsyncJDKInvocationHandler" });
				}
			} 
			catch (DebugException e) 
			{
			}
		}
		return null;
	}
	
	/**
	 * Returns true if the type of the given Java value is a proxy type.
	 * 
	 * @param value Java value
	 * @return True if the value's type is a proxy type
	 */
	private static boolean isProxyType(IJavaValue value)
	{
		try 
		{
			IJavaType javaType = value.getJavaType();
			String typeName = javaType.getName();

			// Matches JDK proxy class names, which are either "$Proxy" followed by a number, in
			// the com.sun.proxy package, or (Java 16 and later) in a jdk.proxyN module package. The
			// digit check rejects names such as "$ProxyFactory".
			if (typeName.startsWith("$Proxy") && Character.isDigit(typeName.charAt(6)) ||
				typeName.startsWith("com.sun.proxy.$Proxy") ||
				typeName.startsWith("jdk.proxy") && typeName.contains(".$Proxy"))
			{
				return true;
			}
		}
		catch (DebugException e)
		{
		}
		return false;
	}
	
	/**
	 * Returns value of the named field the given reference.
	 * @param value Reference
	 * @param fieldName Field name
	 * @param fieldTypeName Type name of the field value
	 * @return Value of the field
	 */
	public static IJavaValue getFieldValue(IJavaValue value, String fieldName, String fieldTypeName)
	{
		return getFieldValue(value, fieldName, fieldTypeName, false);
	}
	
	/**
	 * Returns value of the named field the given reference.
	 * @param value Reference
	 * @param fieldName Field name
	 * @param fieldTypeNames List of type names of the field value
	 * @return Value of the field
	 */
	public static IJavaValue getFieldValue(IJavaValue value, String fieldName, String[] fieldTypeNames)
	{
		return getFieldValue(value, fieldName, fieldTypeNames, false);
	}

	/**
	 * Returns value of the named field the given reference.
	 * @param value Reference
	 * @param fieldName Field name
	 * @param fieldTypeName Type name of the field value
	 * @param superField True if the field retrieved is from the super type.
	 * @return Value of the field
	 */
	public static IJavaValue getFieldValue(IJavaValue value, String fieldName, String fieldTypeName, boolean superField)
	{
		try
		{
			IJavaObject object = value.getAdapter(IJavaObject.class);			
			IJavaFieldVariable field = object.getField(fieldName, superField);
			if (field == null)
			{
				return null;
			}
				
			IJavaValue fieldValue = (IJavaValue)field.getValue();
			// A null type name turns off the type check, so any value of the field is returned.
			if (fieldTypeName == null)
			{
				return fieldValue;
			}
			
			// A null reference in the target has no Java type, so it is returned without a type
			// check.
			IJavaType fieldType = fieldValue.getJavaType();
			if (fieldType == null)
			{
				return fieldValue;
			}

			String realFieldTypeName = fieldType.getName();
			// The match is by prefix, so a nested class name such as "a.B$C" also matches "a.B".
			if (realFieldTypeName.startsWith(fieldTypeName))
			{
				return fieldValue;
			}
		}
		catch (DebugException e)
		{
		}

		return null;
	}

	/**
	 * Returns the value of the named field from the given reference. The calling thread must be
	 * suspended.
	 * @param value Reference
	 * @param fieldName Field name
	 * @param fieldTypeNames List of field type names
	 * @param superField True if the field is from the super type.
	 * @return Value of the field
	 */
	public static IJavaValue getFieldValue(IJavaValue value, String fieldName, String[] fieldTypeNames, boolean superField)
	{
		try 
		{
			IJavaObject object = value.getAdapter(IJavaObject.class);
			IJavaFieldVariable field = object.getField(fieldName, superField);
			if (field != null)
			{
				IJavaValue fieldValue = (IJavaValue)field.getValue();
				IJavaType fieldType = fieldValue.getJavaType();
				String realFieldTypeName = fieldType.getName();

				// The value is returned on the first type name that is a prefix of the runtime
				// type name. An empty list always gives null.
				for (int i=0; i<fieldTypeNames.length; i++)
				{
					if (realFieldTypeName.startsWith(fieldTypeNames[i]))
					{
						return fieldValue;
					}
				}
			}
		}
		catch (DebugException e)
		{
		}

		return null;
	}

	/**
	 *  Returns the value of a descendent field from the given reference. The calling thread must be
	 * suspended.
	 * @param rootValue Root Java value
	 * @param fieldNames List of field names to extract (in ordering)
	 * @param fieldTypeNames List of field type names (corresponding to the field names)
	 * @return Value of the descendent field
	 */
	public static IJavaValue getDescendentFieldValue(IJavaValue rootValue, String[] fieldNames, String[] fieldTypeNames)
	{
		return getDescendentFieldValue(rootValue, fieldNames, fieldTypeNames, null);
	}

	/**
	 *  Returns the value of a descendent field from the given reference. The calling thread must be
	 * suspended.
	 * @param rootValue Root Java value
	 * @param fieldNames List of field names to extract (in ordering)
	 * @param fieldTypeNames List of field type names (corresponding to the field names)
	 * @param superFields List of booleans to signal if the field is from the super type (corresponding to the field names)
	 * @return Value of the descendent field
	 */
	public static IJavaValue getDescendentFieldValue(IJavaValue rootValue, String[] fieldNames, String[] fieldTypeNames, boolean[] superFields)
	{
		// Each step reads one field from the previous step's value. For example, {"inputType",
		// "logical"} reads value.inputType.logical. fieldTypeNames, and superFields when given,
		// must be at least as long as fieldNames. The first missing field or type mismatch ends
		// the walk with null.
		IJavaValue currentValue = rootValue;
		for (int i=0; i<fieldNames.length; i++)
		{
			// If superFields is null, every step looks up the field on the value's own type.
			boolean superField = (superFields != null) ? superFields[i] : false; 
			currentValue = getFieldValue(currentValue, fieldNames[i], fieldTypeNames[i], superField);
			if (currentValue == null)
			{
				return null;
			}
		}
		return currentValue;
	}
	
	/**
	 * Returns true if the given Java value is of the given type.
	 * 
	 * @param value Java value
	 * @param typeName Type name
	 * @return True if the value's type name starts with the given type name
	 */
	public static boolean isOfType(IJavaValue value, String typeName)
	{
		return isOfType(value, typeName, false);
	}
	
	/**
	 * Returns true if the given Java value is of the given type or a super type of the given value.
	 * 
	 * @param value Java value
	 * @param typeName Type name
	 * @param checkSuperType True to also check the super classes and interfaces
	 * @return True if the type matches itself or a super type of the value's type
	 */
	public static boolean isOfType(IJavaValue value, String typeName, boolean checkSuperType)
	{
		try
		{
			IJavaType javaType = value.getJavaType();
			// This is a prefix match, so "java.util.List" also matches "java.util.ListX".
			if (javaType.getName().startsWith(typeName))
			{
				return true;
			}
			
			if (!checkSuperType)
			{
				return false;
			}
			
			// Only class types walk their superclasses and interfaces. Interface and array types
			// are matched by their own name only.
			if (javaType instanceof IJavaClassType)
			{
				IJavaClassType superType = ((IJavaClassType)javaType).getSuperclass();
				while (superType != null)
				{
					if (superType.getName().startsWith(typeName))
					{
						return true;
					}
					superType = superType.getSuperclass();
				}
				
				IJavaInterfaceType[] interfaceTypes = ((IJavaClassType)javaType).getAllInterfaces();
				if (interfaceTypes == null)
				{
					return false;
				}
				
				for (int i=0; i<interfaceTypes.length; i++)
				{
					IJavaInterfaceType iType = interfaceTypes[i];
					if (iType.getName().startsWith(typeName))
					{
						return true;
					}
				}
				
			}			
		}
		catch (DebugException e)
		{
		}
		return false;
	}

	/**
	 * Returns the name of the class from the given method value. That is, given a reference to an
	 * object of type java.lang.reflect.Method.
	 * 
	 * @param methodValue
	 * @return Value of a class name
	 * 
	 * @throws CoreException
	 */
	public static String getClassNameFromMethodValue(IJavaThread javaThread, IJavaValue methodValue) throws CoreException
	{
		// clazz = ((Method)value).clazz;
		IJavaValue clazzValue = getFieldValue(methodValue, "clazz", "java.lang.Class"); //$NON-NLS-1$ //$NON-NLS-2$

		// className = clazz.getName();
		IJavaValue classNameValue = SCAUtils.doEvaluation(javaThread,
			clazzValue, "getName", "()Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$
		// getName runs as an evaluation in the target VM, so javaThread must be suspended.
		return classNameValue.getValueString();
	}

	/**
	 * Returns signature of the given java.lang.reflect.Method. The calling thread must be suspended.
	 * @param thread
	 * @param methodValue
	 * @return Signature
	 */
	public static String getMethodSignature(IJavaThread thread, IJavaValue methodValue)
	{
		try
		{
			// Each doEvaluation runs a method in the target VM. Any CoreException from these calls
			// makes the whole result null rather than a partial signature.
			IJavaArray parameterTypesValue = (IJavaArray) SCAUtils.doEvaluation(thread,
				methodValue, "getParameterTypes", "()[Ljava/lang/Class;"); //$NON-NLS-1$ //$NON-NLS-2$
			StringBuffer sb = new StringBuffer();
			
			// Example: a method taking (int, java.lang.String) and returning void gives
			// "(ILjava/lang/String;)V".
			sb.append('(');
	
			// Generate the method descriptor in the form of "(II)V".
			int length = parameterTypesValue.getLength();
			for (int i = 0; i < length; i++)
			{
				// parameterClazz = parameterTypes[i];
				IJavaValue parameterTypeClassValue = parameterTypesValue.getValue(i);
	
				// className = parameterClazz.getName();
				IJavaValue parameterTypeNameValue = SCAUtils.doEvaluation(thread,
					parameterTypeClassValue, "getName", "()Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$
				String parameterTypeName = parameterTypeNameValue.getValueString();
				
				getTypeSignature(parameterTypeName, sb);
			}
			
			sb.append(')');
	
			// Return type is computed the same way.
			// returnClazz = method.getReturnType();
			IJavaValue returnTypeClassValue = SCAUtils.doEvaluation(thread,
				methodValue, "getReturnType", "()Ljava/lang/Class;"); //$NON-NLS-1$ //$NON-NLS-2$
	
			// className = returnClazz.getName();
			IJavaValue returnTypeNameValue = SCAUtils.doEvaluation(thread,
				returnTypeClassValue, "getName", "()Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$
			String returnTypeName = returnTypeNameValue.getValueString();
			
			getTypeSignature(returnTypeName, sb);
			
			return sb.toString();

		}
		catch (CoreException e)
		{
		}
		
		return null;
	}
	
	/**
	 * Returns the signature of the give primitive type.
	 */
	private static String getPrimitiveTypeSignature(String primitiveType)
	{
		return PRIMITIVE_SIGNATURE_MAP.get(primitiveType);
	}
	
	
	/**
	 * Returns the signature for the given primitive or non-array class type.
	 * 
	 * @param typeName
	 * @param sb
	 * @return 
	 */
	private static StringBuffer getPrimitiveOrClassTypeSignature(String typeName, StringBuffer sb)
	{
		if (sb == null)
		{
			sb = new StringBuffer();
		}
		
		// Get rid of the '.' package separator
		int dotIndex = typeName.indexOf('.');
		
		// Without a dot, the name is either a primitive or a class in the default package. For
		// example, "int" gives "I" and "Foo" gives "LFoo;".
		if (dotIndex <= 0)
		{
			String primitiveSig = getPrimitiveTypeSignature(typeName);
			if (primitiveSig != null)
			{
				sb.append(primitiveSig);
			}
			else
			{
				// It must be a type with no package name (e.g. String)
				sb.append('L');
				sb.append(typeName);
				sb.append(';');
			}
			return sb;
		}
		
		int startIndex = 0;
		sb.append('L');
		
		// Each package segment is followed by '/'. For example, "java.lang.String" gives
		// "Ljava/lang/String;".
		while (dotIndex > 0)
		{
			sb.append(typeName.substring(startIndex, dotIndex));
			sb.append('/');
			startIndex = dotIndex + 1;
			dotIndex = typeName.indexOf('.', startIndex);
		}
		
		if (startIndex < typeName.length())
		{
			sb.append(typeName.substring(startIndex));
		}
		sb.append(';');

		return sb;
	}
	
	/**
	 * Returns the signature for the given array type.
	 * 
	 * @param arrayTypeName
	 * @param sb
	 * @return 
	 */
	private static StringBuffer getArrayTypeSignature(String arrayTypeName, StringBuffer sb)
	{
		if (sb == null)
		{
			sb = new StringBuffer();
		}
		
		// Class.getName already returns array names in descriptor form with dots. For example,
		// "[Ljava.lang.String;" becomes "[Ljava/lang/String;" and "[I" is unchanged.
		String newStr= arrayTypeName.replace('.', '/');

		sb.append(newStr);
		
		return sb;
	}
	
	/**
	 * Returns the signature of the give type name. The object does not have to be associated with any
	 * thread or program being debugged.
	 * @param typeName Type name such as [B, long, com.ibm.samples.SimpleClass[], etc.
	 * @return Type signature
	 */
	protected static StringBuffer getTypeSignature(String typeName, StringBuffer sb)
	{
		// Array names from Class.getName always start with '['. Every other name is a primitive or
		// a class.
		if (typeName.charAt(0) == '[')
		{
			return getArrayTypeSignature(typeName, sb);
		}
		
		return getPrimitiveOrClassTypeSignature(typeName, sb);
	}

	/**
	 * Returns the signature of the give type name. The object does not have to be associated with any
	 * thread or program being debugged.
	 * @param typeName Type name such as [B, long, com.ibm.samples.SimpleClass[], etc.
	 * @return Type signature
	 */
	protected static String getTypeSignature(String typeName)
	{
		return getTypeSignature(typeName, null).toString();
	}
	
	/**
	 * Find the stack frame following the given stack frame
	 * in the given thread. Return null if the given stack frame
	 * is the last one or a matching stack frame is not found.
	 * @param thread A thread
	 * @param currentFrame A stack frame
	 * @return The stack frame or null
	 */
	public static IStackFrame getFollowingStackFrame(IThread thread, IStackFrame currentFrame) 
	{
		try 
		{
			IStackFrame[] frames = thread.getStackFrames();
			for (int i=0; i<frames.length; i++)
			{
				IStackFrame frame = frames[i];
				// If the matching frame is last in the array, the loop continues and the method
				// ends with null.
				if (frame.equals(currentFrame))
				{
					if (i<frames.length-1)
					{
						return frames[i+1];
					}
				}
			}
		}
		catch (DebugException e)
		{
		}
		
		return null;
	}
	
	/**
	 * Return the index (0-based) of the given stack frame if the
	 * given thread contains the stack frame. Return -1 if the thread
	 * does not contain that stack frame or there is no stack frame at all.
	 * 
	 * @param stackFrame
	 * @param thread
	 * @return
	 */
	public static int getStackFrameIndexFromContainingThread(IStackFrame stackFrame, IThread thread)
	{
		try 
		{
			IStackFrame[] stackFrames = thread.getStackFrames();
			for (int i=0; i<stackFrames.length; i++)
			{
				if (stackFrames[i].equals(stackFrame))
				{
					return i;
				}
			}
		}
		catch (DebugException e)
		{
		}
		
		return -1;
	}
	
	/**
	 * Returns the value from the given HashMap that corresponds to the given key.
	 * 
	 * @param thread
	 * @param hashMapValue
	 * @param key
	 * @return
	 * @throws CoreException
	 */
	public static IJavaValue getHashMapValueFromKey(IJavaThread thread, IJavaValue hashMapValue, String key) throws CoreException
	{
		// keySet and toArray run in the target VM, so the thread must be suspended.
		IJavaValue keyset = SCAUtils.doEvaluation(thread,
			hashMapValue, "keySet", "()Ljava/util/Set;"); //$NON-NLS-1$ //$NON-NLS-2$
		IJavaArray keysetArray = (IJavaArray) SCAUtils.doEvaluation(thread,
			keyset, "toArray", "()[Ljava/lang/Object;"); //$NON-NLS-1$ //$NON-NLS-2$
		int keysetLength = keysetArray.getLength();
		IJavaValue matchingKeyValue = null;
		
		for (int i=0; i<keysetLength; i++)
		{
			IJavaValue keyValue = keysetArray.getValue(i);
			String keyString = keyValue.getValueString();
			// Keys are compared by their debugger value string, and the first match wins. The
			// matching remote key object is then passed to get, so the map's own equals and
			// hashCode decide the lookup.
			if (keyString.equals(key))
			{
				matchingKeyValue = keyValue;
				break;
			}
		}
		
		if (matchingKeyValue != null)
		{
			return SCAUtils.doEvaluation(thread,
				hashMapValue, "get", "(Ljava/lang/Object;)Ljava/lang/Object;", new IJavaValue[] { matchingKeyValue }); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return null;
	}
	
	/**
	 * Determines the signature of the given operation value.
	 * 
	 * @param thread
	 * @param operationValue
	 * @return
	 * @throws CoreException
	 */
	protected static String getOperationSignature(IJavaThread thread, IJavaValue operationValue) throws CoreException
	{
		// inputTypeLogical = (ArrayList)operation.inputType.logical;
		IJavaValue inputLogicalValue = getDescendentFieldValue(operationValue,
				new String[] { "inputType", "logical" }, 
				new String[] { "org.apache.tuscany.sca.interfacedef.impl.DataTypeImpl", "java.util.ArrayList" }); //$NON-NLS-1$ //$NON-NLS-2$
		
		if (inputLogicalValue == null)
		{
			return null;
		}

		IJavaArray inputTypeArray = (IJavaArray) SCAUtils.doEvaluation(thread,
			inputLogicalValue, "toArray", "()[Ljava/lang/Object;"); //$NON-NLS-1$ //$NON-NLS-2$
		
		StringBuffer sb = new StringBuffer();
		sb.append('(');

		// Iterate through the input parameters
		for (int i=0; i<inputTypeArray.getLength(); i++)
		{
			IJavaValue inputType = inputTypeArray.getValue(i);
			// Entries that are not DataTypeImpl add nothing to the parameter list.
			if (isOfType(inputType, "org.apache.tuscany.sca.interfacedef.impl.DataTypeImpl")) //$NON-NLS-1$
			{
				// logical = ((DataTypeImpl)inputType).physical;
				IJavaValue elementLogicalValue = getFieldValue(inputType, "physical", "java.lang.Class"); //$NON-NLS-1$ //$NON-NLS-2$
				// If physical is not a Class directly, it is read through a WeakReference's
				// referent.
				if (elementLogicalValue == null)
				{
					elementLogicalValue = getDescendentFieldValue(inputType,  
						new String[] { "physical", "referent" }, 
						new String[] { "java.lang.ref.WeakReference", "java.lang.Class"}); //$NON-NLS-1$ //$NON-NLS-2$
				}
				
				// If a parameter's Class cannot be found, no signature is returned at all rather
				// than a wrong one.
				if (elementLogicalValue == null)
				{
					return null;
				}
				
				// typeName = logical.getName();
				IJavaValue typeNameValue = SCAUtils.doEvaluation(thread,
					elementLogicalValue, "getName", "()Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$
				String typeName = typeNameValue.getValueString();
				getTypeSignature(typeName, sb);
			}
		}

		sb.append(')');
		
		// Get the return type value
		// outputType = operation.outputType;
		IJavaValue outputTypeValue = getFieldValue(operationValue,
				"outputType", "org.apache.tuscany.sca.interfacedef.impl.DataTypeImpl"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// An output type that cannot be read gives no signature, as for the parameters
		if (outputTypeValue == null)
		{
			return null;
		}
		
		// A null output type means the operation returns void
		if (outputTypeValue.getJavaType() != null)
		{		
			// logical = ((DataTypeImpl)outputType).physical;
			IJavaValue outputLogicalValue = getFieldValue(outputTypeValue, "physical", "java.lang.Class"); //$NON-NLS-1$ //$NON-NLS-2$
			if (outputLogicalValue == null)
			{
				outputLogicalValue = getDescendentFieldValue(outputTypeValue,  
					new String[] { "physical", "referent" }, 
					new String[] { "java.lang.ref.WeakReference", "java.lang.Class"}); //$NON-NLS-1$ //$NON-NLS-2$
			}	
			
			if (outputLogicalValue == null)
			{
				return null;
			}
			
			// returnTypeName = logical.getName();
			IJavaValue returnTypeNameValue = SCAUtils.doEvaluation(thread,
				outputLogicalValue, "getName", "()Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$
			String returnTypeName = returnTypeNameValue.getValueString();
			getTypeSignature(returnTypeName, sb);
		}
		else
		{
			sb.append('V');
		}
		
		return sb.toString();
	}
	
	/**
	 * Returns the WSDL element described by the service name, port name or
	 * binding name of the given web service binding value.
	 */
	public static WSDLElement getWsdlElementFromWebServiceBindingValue(IJavaValue bindingValue) throws DebugException
	{
		// serviceName: javax.xml.namespace.QName
		IJavaValue serviceNameValue = getFieldValue(bindingValue, "serviceName", "javax.xml.namespace.QName"); //$NON-NLS-1$ //$NON-NLS-2$
		IJavaValue bindingNameValue = getFieldValue(bindingValue, "bindingName", "javax.xml.namespace.QName"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// The service name takes precedence over the binding name. The port name is used only
		// together with the service name.
		if (serviceNameValue != null && serviceNameValue.getJavaType() != null)
		{
			// localPart: String
			// namespaceURI: String
			IJavaValue localPartValue = getFieldValue(serviceNameValue, "localPart", "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$
			IJavaValue namespaceURIValue = getFieldValue(serviceNameValue, "namespaceURI", "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$
			
			// portName: java.lang.String
			IJavaValue portNameValue = getFieldValue(bindingValue, "portName", "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$
			
			return new WSDLElement(getStringValue(namespaceURIValue), getStringValue(localPartValue),
				getStringValue(portNameValue));
		}
		
		if (bindingNameValue != null && bindingNameValue.getJavaType() != null)
		{
			// localPart: String
			// namespaceURI: String
			IJavaValue localPartValue = getFieldValue(bindingNameValue, "localPart", "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$
			IJavaValue namespaceURIValue = getFieldValue(bindingNameValue, "namespaceURI", "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$
			
			return new WSDLElement(getStringValue(namespaceURIValue), getStringValue(localPartValue));
		}
		
		// Used when neither QName field is set.
		return WSDLElement.DEFAULT_ELEMENT;
	}
	
	
	/**
	 * If value is null or has no Java type, return null; otherwise return the
	 * value's string representation.
	 * 
	 * @param value
	 * @return
	 */
	private static String getStringValue(IJavaValue value) throws DebugException
	{
		if (value == null || value.getJavaType() == null)
		{
			return null;
		}
		
		return value.getValueString();
	}
}
