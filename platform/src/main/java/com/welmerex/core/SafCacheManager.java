package com.welmerex.core;

public class SafCacheManager {
}
