package com.welmerex.interfaces;

public interface ISaveData {
}
