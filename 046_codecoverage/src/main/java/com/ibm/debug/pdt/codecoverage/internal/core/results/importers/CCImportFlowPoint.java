/*
 * Builds the nested tree of flow points while a coverage result is imported: each point checks its
 * start line, links to its parent and finds its owning file, then creates child flow points,
 * branch points and statements beneath it. Statement creation, lookup and hit marking are sent on
 * to the file found at construction, so statements are kept on the file rather than on the flow
 * point. Changing the first line refreshes the parent, and child creation rejects a name already
 * used under this point.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateBranchPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCFlowPoint;

public class CCImportFlowPoint extends CCFlowPoint implements ICCImportFlowPoint {

    protected CCImportFlowPoint(String name, ICCImportFlowPointParent parent, int firstLine, ICCResult result)
            throws CCImportFlowPointException {
        super(name, result);

        // A first line of zero or below is rejected before the parent is set, so an invalid point
        // is never linked into the tree.
        if (firstLine <= 0) {
            throw new CCImportFlowPointException("ACRRDG7259W", name);
        }

        // The parent must be set first because setFirstLine calls refresh on the parent.
        setParent(parent);
        setFirstLine(firstLine);

        // A file parent is itself the owning file, and a flow point parent passes down the file it
        // already resolved; any other parent type fails the cast with a ClassCastException.
        if (parent instanceof ICCFile) {
            fCCFile = (ICCFile) parent;

        } else {
            fCCFile = ((ICCFlowPoint) parent).getCCFile();
        }
    }

    @Override
    public void setHit() {
        fHit = true;
    }

    @Override
    public void setLines(Integer[] lines) {
        // An empty array leaves both lines unchanged; otherwise index 0 of the helper's result
        // becomes the first line and index 1 becomes the last line.
        if (lines.length > 0) {
            int[] values = CCImportUtilities.getFirstLastLine(lines);
            setFirstLine(values[0]);
            setLastLine(values[1]);
        }
    }

    @Override
    public void setFirstLine(int line) {
        fFirstLine = line;
        getParent().refresh();
    }

    @Override
    public void setLastLine(int line) {
        fLastLine = line;
    }

    @Override
    public ICCImportFlowPoint createFlowPoint(String name, int line) throws CCDuplicateFlowPointException,
            CCImportFlowPointException {
        return createFlowPoint(name, line, line);
    }

    @Override
    public ICCImportFlowPoint createFlowPoint(String name, int firstLine, int lastLine)
            throws CCDuplicateFlowPointException, CCImportFlowPointException {
        return createFlowPoint(name, firstLine, lastLine, ICCFlowPoint.NOT_DEFINED);
    }

    @Override
    public ICCImportFlowPoint createFlowPoint(String name, int firstLine, int lastLine, byte type)
            throws CCDuplicateFlowPointException, CCImportFlowPointException {

        // Duplicates are found by name among this point's children only, and the existing child is
        // carried in the exception.
        ICCTreeItem fp = getChild(name);
        if (fp != null) {
            throw new CCDuplicateFlowPointException((ICCFlowPoint) fp);
        }

        // The constructor checks firstLine before the last line and type are set, so a bad first
        // line throws and nothing is added.
        ICCImportFlowPoint flowPoint = new CCImportFlowPoint(name, this, firstLine, getResult());
        flowPoint.setLastLine(lastLine);
        flowPoint.setType(type);
        addChild(flowPoint);

        return flowPoint;
    }

    @Override
    public void setType(byte type) {
        fType = type;
    }

    @Override
    public ICCImportStatement createStatement(int line, int... columns) {
        // The cast requires the owning file to be an ICCImportFile.
        return ((ICCImportFile) fCCFile).createStatement(line, columns);
    }

    @Override
    public ICCStatement getStatement(int line, int column) {
        return fCCFile.getStatement(line, column);
    }

    @Override
    public boolean setStatementHit(int partID, int line, int column) {
        return ((ICCImportFile) fCCFile).setStatementHit(partID, line, column);
    }

    @Override
    public ICCImportBranchPoint createBranchPoint(int lineNo, String mcdcExpression)
            throws CCDuplicateBranchPointException {

        // Duplicates are found by line number; the new branch point is then stored under its own
        // name.
        ICCBranchPoint bp = getBranchPoint(lineNo);
        if (bp != null) {
            throw new CCDuplicateBranchPointException(bp);
        }

        bp = new CCImportBranchPoint(lineNo, mcdcExpression, getResult());
        fBranchPoints.put(bp.getName(), bp);

        return (ICCImportBranchPoint) bp;
    }

    @Override
    public ICCImportBranchPoint createBranchPoint(ICCImportStatement statement, String expression)
            throws CCDuplicateBranchPointException {

        ICCBranchPoint bp = getBranchPoint(statement);
        if (bp != null) {
            throw new CCDuplicateBranchPointException(bp);
        }

        bp = new CCImportBranchPoint(statement, expression, getResult());
        fBranchPoints.put(bp.getName(), bp);

        return (ICCImportBranchPoint) bp;
    }

    @Override
    public ICCImportBranchPoint createBranchPoint(String encodedBranchPoint, ICCTestcase testcase)
            throws CCDuplicateBranchPointException {

        // Unlike the other two overloads, this one does no lookup before storing the new branch
        // point under its name.
        ICCImportBranchPoint bp = new CCImportBranchPoint(encodedBranchPoint, testcase, getResult());
        fBranchPoints.put(bp.getName(), bp);
        return bp;
    }

}
