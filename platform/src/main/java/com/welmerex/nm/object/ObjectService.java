package com.welmerex.nm.object;

public class ObjectService {
}
