/*
 * Holds a Java method's class, name, parameter types and return type. They are set either directly
 * or by read, which takes them from an event-data iterator in a fixed order. toString prints them
 * as a signature.
 */
package com.ibm.debug.xdi.common.impl;

import com.ibm.debug.xdi.common.JavaMethod;

import java.util.Iterator;

/**
 * Holds the description of a Java method.
 */
public class JavaMethodImpl implements JavaMethod
{
    private String   m_className;
    private String   m_methodName;
    private String[] m_argumentTypes;
    private String   m_returnType;

    public JavaMethodImpl(String className, String methodName, String[] argumentTypes, String returnType)
    {
        m_className = className;
        m_methodName = methodName;
        m_argumentTypes = argumentTypes;
        m_returnType = returnType;
    }

    /**
     * Reads a method from event data: the class name, the method name, the
     * return type, the number of parameters and then one item per parameter
     * type.
     */
    public static JavaMethodImpl read(Iterator it)
    {
        String className = (String) it.next();
        String methodName = (String) it.next();
        // In the data the return type comes before the parameter count, but the constructor takes
        // it last.
        String returnType = (String) it.next();
        // The count sets how many more items are taken. A non-numeric item throws
        // NumberFormatException, and too few items make next() throw.
        int count = Integer.parseInt((String) it.next());
        String[] argumentTypes = new String[count];
        for (int i = 0; i < count; i++)
            argumentTypes[i] = (String) it.next();
        return new JavaMethodImpl(className, methodName, argumentTypes, returnType);
    }

    public String getClassName()
    {
        return m_className;
    }

    public String getMethodName()
    {
        return m_methodName;
    }

    public String[] getArgumentTypes()
    {
        return m_argumentTypes;
    }

    public String getReturnType()
    {
        return m_returnType;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // For example, "int", "Foo", "bar" with types "int" and "String" give "int
        // Foo.bar(int,String)", and a zero count gives "int Foo.bar()".
        sb.append(m_returnType).append(' ').append(m_className).append('.').append(m_methodName).append('(');
        for (int i = 0; i < m_argumentTypes.length; i++)
        {
            // The comma goes only between types, never before the first one.
            if (i > 0)
                sb.append(',');
            sb.append(m_argumentTypes[i]);
        }
        sb.append(')');
        return sb.toString();
    }
}
