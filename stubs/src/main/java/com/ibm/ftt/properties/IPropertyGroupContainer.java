// Stand-in for the z/OS tools' property groups (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.properties;

import java.util.List;

/**
 * The property groups kept for one place (e.g. a z/OS system).
 */
public interface IPropertyGroupContainer {

	List<IPropertyGroup> getPropertyGroups();
}
