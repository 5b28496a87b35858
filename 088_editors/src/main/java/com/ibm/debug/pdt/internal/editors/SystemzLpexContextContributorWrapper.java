/*
 * Subclasses the LPEX context contributor without adding or changing any behaviour.
 */
package com.ibm.debug.pdt.internal.editors;

import com.ibm.ftt.lpex.systemz.SystemzLpexContextContributor;

public class SystemzLpexContextContributorWrapper extends SystemzLpexContextContributor
{
}
