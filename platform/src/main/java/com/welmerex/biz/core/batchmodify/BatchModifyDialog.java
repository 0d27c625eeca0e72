package com.welmerex.biz.core.batchmodify;

public class BatchModifyDialog {
}
