package com.welmerex.interfaces.anm.operationtree;

public interface IBuzMenuFilter {
}
