package com.welmerex.nm.anm.operationtree;

public class UNMBuzMenuProvider {
}
