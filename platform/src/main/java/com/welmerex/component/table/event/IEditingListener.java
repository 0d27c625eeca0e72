package com.welmerex.component.table.event;

public interface IEditingListener {
}
