package com.welmerex.interfaces.table;

/** Turns a cell's text into the bytes the device takes, and back. */
public interface IByteConvertor {
    byte[] convertStringToByte(Object value);

    String convertByteToString(byte[] bytes);
}
