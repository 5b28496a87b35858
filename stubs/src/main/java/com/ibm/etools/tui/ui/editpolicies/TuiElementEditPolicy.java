// Stand-in for the text user interface designer framework: the component role of a screen element.
package com.ibm.etools.tui.ui.editpolicies;

import org.eclipse.gef.editpolicies.ComponentEditPolicy;

public class TuiElementEditPolicy extends ComponentEditPolicy
{
}
