/*
 * Makes a fresh copy of a throwable, with the original kept as its cause or its message carried
 * over, or returns null when no copy can be made. recover first lets ExceptionWrapper instances
 * copy themselves. Otherwise it looks up a per-class factory in ctorCache under the read lock. On
 * a miss it either rejects the class on its field count or builds a factory from the public
 * constructor with the most parameters it can use. It then stores the factory, or a null-returning
 * marker, under the write lock, so reflection usually runs only once per class.
 */
package com.zenletor.videos.cn

import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Creates copies of exceptions through their public constructors.
 * The factory found for an exception class is cached.
 */
internal object ThrowableRecovery {

    /**
     * Starts at i and adds the non-static declared fields of type and of every superclass up to
     * Object. A subclass that adds one field to Throwable therefore yields Throwable's count plus
     * one.
     */
    fun countInstanceFields(type: Class<*>, i: Int = 0): Int {
        var res = i
        var cl: Class<*>? = type
        while (cl != null) {
            res += cl.declaredFields.count { !Modifier.isStatic(it.modifiers) }
            cl = cl.superclass
        }
        return res
    }

    /**
     * Success ignores i and counts from 0; i is returned only when reflection throws. Throwable's
     * fallback is -1 and an exception's fallback is 0, so a reflection failure on either side
     * makes the counts unequal and the class is not copied.
     */
    fun safeFieldCount(type: Class<*>, i: Int): Int {
        return try {
            countInstanceFields(type)
        } catch (t: Throwable) {
            i
        }
    }

    /**
     * Cached for classes rejected by the field-count check, so later calls for them return null
     * without reflection.
     */
    object NullThrowableFactory : (Throwable) -> Throwable? {
        override fun invoke(exception: Throwable): Throwable? = null
    }

    /**
     * Cached when no public constructor has a supported shape.
     */
    object NullThrowableMapper : (Throwable) -> Throwable? {
        override fun invoke(exception: Throwable): Throwable? = null
    }

    /**
     * Supports only (), (Throwable), (String) and (String, Throwable). Any other shape returns
     * null, so recover moves on to the next constructor. Each factory returns null if construction
     * or initCause throws.
     */
    fun createFactory(ctor: Constructor<*>): ((Throwable) -> Throwable?)? {
        val parameterTypes = ctor.parameterTypes
        return when (val length = parameterTypes.size) {
            0 -> object : (Throwable) -> Throwable? {
                override fun invoke(exception: Throwable): Throwable? {
                    return try {
                        // The no-arg copy has no message, and the original becomes its cause.
                        // initCause throws if the constructor already set a cause, and the catch
                        // turns that into null.
                        val copy = ctor.newInstance() as Throwable
                        copy.initCause(exception)
                        copy
                    } catch (t: Throwable) {
                        null
                    }
                }
            }
            1 -> when (val parameterType = parameterTypes[0]) {
                Throwable::class.java -> object : (Throwable) -> Throwable? {
                    override fun invoke(exception: Throwable): Throwable? {
                        return try {
                            ctor.newInstance(exception) as Throwable
                        } catch (t: Throwable) {
                            null
                        }
                    }
                }
                String::class.java -> object : (Throwable) -> Throwable? {
                    override fun invoke(exception: Throwable): Throwable? {
                        return try {
                            // Only the message goes through the constructor, so the cause is
                            // attached afterwards.
                            val copy = ctor.newInstance(exception.message) as Throwable
                            copy.initCause(exception)
                            copy
                        } catch (t: Throwable) {
                            null
                        }
                    }
                }
                else -> null
            }
            2 -> when {
                parameterTypes[0] == String::class.java
                        && parameterTypes[1] == Throwable::class.java
                -> object : (Throwable) -> Throwable? {
                    override fun invoke(exception: Throwable): Throwable? {
                        return try {
                            ctor.newInstance(exception.message, exception) as Throwable
                        } catch (t: Throwable) {
                            null
                        }
                    }
                }
                else -> null
            }
            else -> null
        }
    }

    /**
     * Computed once, when the object is initialised. The -1 fallback can never equal a real field
     * count.
     */
    val throwableFieldCount = safeFieldCount(Throwable::class.java, -1)

    /** Guards [ctorCache]. */
    val cacheLock = ReentrantReadWriteLock()
    /**
     * Keys are weak, so a cached entry does not by itself keep an exception class reachable.
     */
    val ctorCache = WeakHashMap<Class<out Throwable>, (Throwable) -> Throwable?>()

    /**
     * Returns a copy of [exception], made by its own copy method or by a cached
     * constructor-based factory, or null if no copy can be made.
     */
    fun <E : Throwable> recover(exception: E): E? {
        // A copy failure here returns null and is not cached.
        if (exception is ExceptionWrapper) {
            return try {
                @Suppress("UNCHECKED_CAST")
                exception.createCopy() as E?
            } catch (t: Throwable) {
                null
            }
        }
        val lock = cacheLock.readLock()
        lock.lock()
        val factory = try {
            ctorCache[exception::class.java]
        } finally {
            lock.unlock()
        }
        // A cached null marker also lands here and yields null.
        if (factory != null) {
            @Suppress("UNCHECKED_CAST")
            return factory(exception) as E?
        }
        // Classes that declare instance fields beyond those of Throwable are not copied
        if (throwableFieldCount != safeFieldCount(exception::class.java, 0)) {
            val readLock = cacheLock.readLock()
            // A ReentrantReadWriteLock cannot upgrade a read hold to a write hold, so this thread
            // releases its read holds before locking for writing and takes them back afterwards.
            // If the thread already holds the write lock, it re-enters it, and the count is taken
            // as 0.
            val readHoldCount = if (cacheLock.writeHoldCount == 0) cacheLock.readHoldCount
            else 0
            repeat(readHoldCount) { readLock.unlock() }
            val writeLock = cacheLock.writeLock()
            writeLock.lock()
            try {
                ctorCache[exception::class.java] = NullThrowableFactory
            } finally {
                // Read holds are taken back while the write lock is still held, which the lock
                // allows as a downgrade.
                repeat(readHoldCount) { readLock.lock() }
                writeLock.unlock()
            }
            return null
        }
        // Constructors are tried with the most parameters first. With (), (String) and (String,
        // Throwable), the two-argument one wins, so the copy keeps both the message and the
        // original as its cause.
        val ctor = exception::class.java.constructors
            .sortedByDescending { it.parameterTypes.size }
            .firstNotNullOfOrNull { createFactory(it) }
        val readLock = cacheLock.readLock()
        val readHoldCount = if (cacheLock.writeHoldCount == 0) cacheLock.readHoldCount
        else 0
        repeat(readHoldCount) { readLock.unlock() }
        val writeLock = cacheLock.writeLock()
        writeLock.lock()
        try {
            // A failure is cached as well, so the constructor scan is skipped on later calls for
            // this class.
            ctorCache[exception::class.java] = ctor ?: NullThrowableMapper
        } finally {
            repeat(readHoldCount) { readLock.lock() }
            writeLock.unlock()
        }
        @Suppress("UNCHECKED_CAST")
        return ctor?.invoke(exception) as E?
    }
}
