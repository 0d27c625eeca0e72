package com.welmerex.component.table.block.event;

public class IBlockEditingListener {
}
