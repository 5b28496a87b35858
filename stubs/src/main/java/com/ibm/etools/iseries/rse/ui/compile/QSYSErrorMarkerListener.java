// Stand-in for the IBM i RSE compile support's QSYSErrorMarkerListener (outside code, not on any registry): the listener
// that a compile registers to learn of the error markers its events file produces.
package com.ibm.etools.iseries.rse.ui.compile;

public class QSYSErrorMarkerListener {
}
