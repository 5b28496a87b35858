/*
 * Holds the same data as the boundary-rectangle link: a rectangle whose coordinates go to the
 * superclass, the original rectangle, a report position, and a page number that is set later.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf;

import com.sysalto.report.ReportTypes.BoundaryRect;
import com.sysalto.report.ReportTypes.ReportPosition;

public class CCPdfTableOfContentLink extends BoundaryRect {

	private ReportPosition fPosition;

	/**
	 * Stays null until setPageNum is called, because the constructor leaves it unset.
	 */
	private Long fPageNum;

	private BoundaryRect fBoundaryRect;

	public CCPdfTableOfContentLink(BoundaryRect br, ReportPosition position) {
		super(br.left(), br.bottom(), br.right(), br.top());
		this.fBoundaryRect = br;
		this.fPosition = position;
	}

	public BoundaryRect getBoundaryRect() {
		return this.fBoundaryRect;
	}

	public ReportPosition getPosition() {
		return this.fPosition;
	}

	public void setPageNum(Long page) {
		this.fPageNum = page;
	}

	public Long getPageNum() {
		return this.fPageNum;
	}

}
