/*
 * Declares an interface that holds no constants and no methods.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar;

public interface ICCSonarConstants
{
}
