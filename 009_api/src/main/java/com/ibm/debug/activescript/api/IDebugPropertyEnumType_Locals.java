/*
 * Adds no methods, so the inherited GetName calls the same vtable slot as the parent class.
 */
package com.ibm.debug.activescript.api;

public class IDebugPropertyEnumType_Locals extends IDebugPropertyEnumType_All 
{
    protected static final int LAST_METHOD_ID = IDebugPropertyEnumType_Arguments.LAST_METHOD_ID;

    public IDebugPropertyEnumType_Locals(int address) {
        super(address);
    }
}
