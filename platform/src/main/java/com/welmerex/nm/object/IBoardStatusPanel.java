package com.welmerex.nm.object;

public interface IBoardStatusPanel {
}
