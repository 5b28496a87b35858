/*
 * Declares an interface that holds no constants and no methods.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

public interface IBaseCCImporterConstants
{
}
