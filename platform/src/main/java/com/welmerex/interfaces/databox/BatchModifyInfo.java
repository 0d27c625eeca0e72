package com.welmerex.interfaces.databox;

public class BatchModifyInfo {
}
