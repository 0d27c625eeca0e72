package com.welmerex.component.batchmodify;

public class CommonBatchModifyDialog {
}
