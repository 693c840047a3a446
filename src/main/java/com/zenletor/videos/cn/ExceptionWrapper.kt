/*
 * One method, which yields a Throwable standing for this one, or null.
 */
package com.zenletor.videos.cn

/** An exception that makes its own copy, which ThrowableRecovery.recover returns as it is. */
interface ExceptionWrapper {
    fun createCopy(): Throwable?
}
