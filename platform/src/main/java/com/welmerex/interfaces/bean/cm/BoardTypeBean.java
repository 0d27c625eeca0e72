/*
 * Describes one board type of the catalog: its numeric type id, display name, board class text and
 * sub class number. It is a plain Serializable bean with no checks, so every field keeps whatever
 * was last set.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A board type of the catalog: id, name, class and sub class. */
public class BoardTypeBean implements Serializable {
    private String typeName;
    private int subClass;
    private int typeId;
    /**
     * This is its own field, apart from typeId, and the getter and setter keep the lower-case
     * spelling getBoardtype and setBoardtype.
     */
    private int boardtype;
    /**
     * The class is kept as text, while subClass is a number.
     */
    private String boardClass;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getSubClass() {
        return subClass;
    }

    public void setSubClass(int subClass) {
        this.subClass = subClass;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getBoardtype() {
        return boardtype;
    }

    public void setBoardtype(int boardtype) {
        this.boardtype = boardtype;
    }

    public String getBoardClass() {
        return boardClass;
    }

    public void setBoardClass(String boardClass) {
        this.boardClass = boardClass;
    }
}
