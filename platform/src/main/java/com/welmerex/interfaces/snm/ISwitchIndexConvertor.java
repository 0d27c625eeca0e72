package com.welmerex.interfaces.snm;

public interface ISwitchIndexConvertor {
}
