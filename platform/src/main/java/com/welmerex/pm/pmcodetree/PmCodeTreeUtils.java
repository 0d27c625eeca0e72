package com.welmerex.pm.pmcodetree;

public class PmCodeTreeUtils {
}
