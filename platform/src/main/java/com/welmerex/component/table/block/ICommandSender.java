package com.welmerex.component.table.block;

public interface ICommandSender {
}
