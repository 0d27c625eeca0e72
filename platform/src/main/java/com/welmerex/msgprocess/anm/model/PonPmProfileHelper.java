package com.welmerex.msgprocess.anm.model;

public class PonPmProfileHelper {
}
