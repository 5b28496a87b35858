package com.ibm.etools.iseries.dds.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an element stands in the source: one line segment per source line it covers, in line
 * order.
 */
public class SourceLocation
{
    protected List<LineSegment> _segments = new ArrayList<LineSegment>();

    public List<LineSegment> getSegments()
    {
	return _segments;
    }

    public void addSegment(LineSegment segment)
    {
	_segments.add(segment);
    }
}
