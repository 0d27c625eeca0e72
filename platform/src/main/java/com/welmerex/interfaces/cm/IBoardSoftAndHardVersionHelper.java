package com.welmerex.interfaces.cm;

public class IBoardSoftAndHardVersionHelper {
}
