package com.welmerex.interfaces.anm.inspection;

public class ItemPair {
}
