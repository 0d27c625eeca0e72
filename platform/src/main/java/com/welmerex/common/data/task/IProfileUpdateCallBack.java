package com.welmerex.common.data.task;

public interface IProfileUpdateCallBack {
}
