package com.ibm.debug.memorymap.zseries.samples;

/**
 * Copy right statement.
 *
 */
public final class CopyRight
{
   /**
    * Suppresses warnings that this string literal is not externalized for translation.
    */
   @SuppressWarnings("nls")
   public static final transient String IBMCopyRight = "© Copyright Acme Widgets 2006, 2024. All rights reserved.";
}
