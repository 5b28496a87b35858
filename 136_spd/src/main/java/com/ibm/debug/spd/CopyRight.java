package com.ibm.debug.spd;

/**
 * Copyright notice class.
 *
 */
public class CopyRight
{

/**
 * Kept as a compile-time constant; transient has no effect on a static field.
 */
public static final transient String IBMCopyRight =  
   "(C) Copyright Sample Vendor 2002, 2006. All rights reserved.";


}
