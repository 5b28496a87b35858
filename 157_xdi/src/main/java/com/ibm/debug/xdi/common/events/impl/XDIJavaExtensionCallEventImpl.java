package com.ibm.debug.xdi.common.events.impl;

import com.ibm.debug.xdi.common.JavaMethod;
import com.ibm.debug.xdi.common.impl.JavaMethodImpl;

import java.util.Iterator;

/**
 * Reported when the transform calls a Java extension function. Its data
 * describes the called method (see JavaMethodImpl.read).
 */
public class XDIJavaExtensionCallEventImpl extends XDITransformEventImpl
{
    private JavaMethod m_javaMethod;

    public JavaMethod getJavaMethod()
    {
        return m_javaMethod;
    }

    public void updateEvent(Iterator it)
    {
        m_javaMethod = JavaMethodImpl.read(it);
    }
}
