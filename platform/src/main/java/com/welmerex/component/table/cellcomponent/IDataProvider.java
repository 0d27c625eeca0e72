package com.welmerex.component.table.cellcomponent;

public interface IDataProvider {
}
