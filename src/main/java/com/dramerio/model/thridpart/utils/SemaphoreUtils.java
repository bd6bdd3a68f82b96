package com.dramerio.model.thridpart.utils;

import java.util.concurrent.Semaphore;

/**
 * A counting semaphore whose acquire waits without giving up on interrupts.
 */
public class SemaphoreUtils {

    private final Semaphore semaphore;

    public SemaphoreUtils(int permits) {
        semaphore = new Semaphore(permits);
    }

    public void acquire() {
        semaphore.acquireUninterruptibly();
    }

    public void release() {
        semaphore.release();
    }
}
