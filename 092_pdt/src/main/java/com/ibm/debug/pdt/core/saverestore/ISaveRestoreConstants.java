package com.ibm.debug.pdt.core.saverestore;

/**
 * Constants shared by the objects that are saved and restored. It holds none at present; the
 * classes that implement ISaveRestore implement it too so that constants added here reach them.
 */
public interface ISaveRestoreConstants
{
}
