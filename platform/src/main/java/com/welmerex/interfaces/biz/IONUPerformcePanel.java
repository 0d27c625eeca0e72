package com.welmerex.interfaces.biz;

public interface IONUPerformcePanel {
}
