package com.welmerex.pm;

public class PmStaticData {
}
