package com.welmerex.component.table.block;

public class CallBackBlockTable {
}
