package com.welmerex.component.table.block;

import com.welmerex.interfaces.bean.ErrorCode;

/** Reads the data of a nested block from the device when its cell is expanded. */
public interface ICommandSender {

    ErrorCode sendCommand(DefaultTableBlock block, BlockPath path);
}
