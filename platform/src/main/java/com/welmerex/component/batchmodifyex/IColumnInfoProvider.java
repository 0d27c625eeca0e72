package com.welmerex.component.batchmodifyex;

public interface IColumnInfoProvider {
}
