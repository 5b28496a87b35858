// Stand-in for the z/OS tools' IPhysicalResource (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.core.physical;

/**
 * A resource that stands on a remote system: a data set, a member or a catalog.
 */
public interface IPhysicalResource extends IAbstractResource
{
}
