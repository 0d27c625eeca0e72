package com.welmerex.interfaces.nm;

import java.util.HashSet;

/**
 * Sent as the source of the action event when a business page opens another one: whether the user
 * may choose the object on the opened page, which board types may be chosen, and the kind of the
 * source object.
 */
public class BizOperatorInfoBean {

    private boolean canChooseObject = true;

    private HashSet<Integer> boardTypes;

    private int sourceObjectType;

    public boolean isCanChooseObject() {
        return canChooseObject;
    }

    public void setCanChooseObject(boolean canChooseObject) {
        this.canChooseObject = canChooseObject;
    }

    public HashSet<Integer> getBoardTypes() {
        return boardTypes;
    }

    public void setBoardTypes(HashSet<Integer> boardTypes) {
        this.boardTypes = boardTypes;
    }

    public int getSourceObjectType() {
        return sourceObjectType;
    }

    public void setSourceObjectType(int sourceObjectType) {
        this.sourceObjectType = sourceObjectType;
    }
}
