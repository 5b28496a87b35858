// Stand-in for the remote-system tools' SystemzLpexContextContributor (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.lpex.systemz;

import com.ibm.lpex.alef.LpexContextContributor;

/**
 * Action bar contributor of the z/OS LPEX editors: the LPEX editor contributor.
 */
public class SystemzLpexContextContributor extends LpexContextContributor
{
}
