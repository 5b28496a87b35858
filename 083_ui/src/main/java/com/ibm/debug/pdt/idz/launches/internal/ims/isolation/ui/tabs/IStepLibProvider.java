/*
 * Exposes the current STEPLIB data set names to other composites.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

public interface IStepLibProvider
{
	String[] getStepLibs();
}
