/*
 * The test expects ThrowableRecovery.recover to build a new instance of the same class whose cause
 * is the original, through either a (message, cause) constructor, keeping the message, or a
 * no-argument one. For a class that declares a field of its own, the test expects null.
 */
package com.zenletor.videos.cn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ThrowableRecoveryTest {
    class WithCause(message: String?, cause: Throwable?) : Exception(message, cause)

    class NoArguments : RuntimeException()

    class WithField(message: String?, cause: Throwable?) : Exception(message, cause) {
        val code = 1
    }

    @Test
    fun copiesThroughThePublicConstructorOrGivesNull() {
        val original = WithCause("boom", null)
        val copy = ThrowableRecovery.recover(original)!!
        assertEquals(WithCause::class.java, copy.javaClass)
        assertEquals("boom", copy.message)
        assertSame(original, copy.cause)
        val plain = NoArguments()
        val plainCopy = ThrowableRecovery.recover(plain)!!
        assertEquals(NoArguments::class.java, plainCopy.javaClass)
        assertSame(plain, plainCopy.cause)
        assertNull(ThrowableRecovery.recover(WithField("boom", null)))
    }
}
