// Stand-in for the Remote System Explorer's ISystemFilterStringReference (outside code, not on any registry): a filter string as shown under a filter reference
package org.eclipse.rse.core.filters;

public interface ISystemFilterStringReference {
}
