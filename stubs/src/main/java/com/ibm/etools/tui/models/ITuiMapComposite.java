// Stand-in for the text user interface designer framework: a map made up of other maps.
package com.ibm.etools.tui.models;

public interface ITuiMapComposite extends ITuiMap
{
}
