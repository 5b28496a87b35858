package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.HelpAreaType;

/**
 * The HLPARA keyword: the area of the screen a help specification is for. For a rectangle, its
 * top line, left position, bottom line and right position, counted from 1.
 */
public interface HLPARA extends ConditionableKeyword
{
    HelpAreaType getType();

    /**
     * @return the top line of the rectangle
     */
    int getRow();

    /**
     * @return the left position of the rectangle
     */
    int getCol();

    int getTopLine();

    void setTopLine(int value);

    int getLeftPosition();

    void setLeftPosition(int value);

    int getBottomLine();

    void setBottomLine(int value);

    int getRightPosition();

    void setRightPosition(int value);
}
