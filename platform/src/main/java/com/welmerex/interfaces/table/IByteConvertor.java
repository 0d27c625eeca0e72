package com.welmerex.interfaces.table;

public interface IByteConvertor {
}
