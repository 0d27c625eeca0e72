package com.welmerex.component.batchmodifyex;

public class BatchModifyDialog {
}
