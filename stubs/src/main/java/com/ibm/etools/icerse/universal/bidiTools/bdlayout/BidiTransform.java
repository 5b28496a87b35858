// Stand-in for the bidirectional layout tools' BidiTransform (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.icerse.universal.bidiTools.bdlayout;

/**
 * What a BidiText is transformed into: the attributes of the result and how to get there.
 */
public class BidiTransform {

	/** attributes of the result */
	public BidiFlagSet flags;
	/** options of Arabic shaping */
	public ArabicOptionSet options;
	/** whether the result must transform back to the source unchanged */
	public boolean roundTrip;
	/** whether words are kept together (not used by the stand-in's layout) */
	public boolean wordBreak;
	/** whether directional marks and embeddings are removed from the result */
	public boolean removeMarkers;

	public BidiTransform() {
	}
}
