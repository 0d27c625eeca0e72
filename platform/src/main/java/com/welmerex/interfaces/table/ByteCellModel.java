package com.welmerex.interfaces.table;

/** A cell whose value is a byte array, shown as text through its convertor. */
public class ByteCellModel extends AbstractCellModel {
    private final transient IByteConvertor convertor;

    public ByteCellModel(IByteConvertor convertor) {
        this.convertor = convertor;
    }

    public IByteConvertor getConvertor() {
        return convertor;
    }

    /** The bytes for the given text. */
    public byte[] getByteValue(String text) {
        return convertor.convertStringToByte(text);
    }

    /** The text for the given value (the bytes of the cell). */
    public String getStringValue(Object value) {
        return convertor.convertByteToString((byte[]) value);
    }
}
