package com.ixletra

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [done] holds: work on Dispatchers.IO, OkHttp and the stand-ins'
 * worker threads posts back to it. [step] is one turn of the looper (by default: the app's clock
 * moves on as the real one does between turns, so answers due later, such as ads, arrive).
 */
fun waitFor(what: String, timeoutMs: Long = 10_000,
            step: () -> Unit = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) },
            done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        step()
        if (done()) return
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}
