package com.ixletra

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** One frame's worth of clock time on the main looper: the app's clock moves on as the real one does. */
fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

/**
 * Runs the main looper until [done] holds: work on Dispatchers.IO, OkHttp and the stand-ins'
 * worker threads posts back to it, and answers due later by the app's clock, such as ads, arrive.
 * [step] is one turn of the looper (by default a [frame]).
 */
fun waitFor(what: String, timeoutMs: Long = 10_000, step: () -> Unit = ::frame,
            done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        step()
        if (done()) return
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}
