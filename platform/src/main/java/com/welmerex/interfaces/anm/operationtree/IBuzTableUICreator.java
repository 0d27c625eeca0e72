package com.welmerex.interfaces.anm.operationtree;

public class IBuzTableUICreator {
}
