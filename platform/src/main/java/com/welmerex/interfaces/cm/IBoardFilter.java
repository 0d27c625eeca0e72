package com.welmerex.interfaces.cm;

public interface IBoardFilter {
}
