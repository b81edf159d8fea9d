package com.sdk.base.thread;

/**
 * Pool sizes derived from the number of processors.
 */
public class ThreadConstant {

    private static final int CPU = Runtime.getRuntime().availableProcessors();

    public static final int CORE_POOL_SIZE = CPU + 1;

    public static final int MAXIMUM_POOL_SIZE = 2 * CPU + 1;
}
