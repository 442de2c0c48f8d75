package com.ixletra

import com.ixletra.server.ReplacementServer
import java.net.URI

/**
 * Starts the replacement server (stubs/server) once, on the port the ixletra.server setting names.
 * Each Robolectric sandbox loads this class anew, so the running server is kept in the JVM's
 * system properties, which all of them share.
 */
object TestServer {
    private const val KEY = "ixletra.test.server"

    fun start() {
        val properties = System.getProperties()
        synchronized(properties) {
            if (properties[KEY] == null) {
                val server = ReplacementServer.start(URI(System.getProperty("ixletra.server")).port)
                properties[KEY] = AutoCloseable { server.stop() }
            }
        }
    }

    fun stop() {
        val properties = System.getProperties()
        synchronized(properties) {
            (properties.remove(KEY) as AutoCloseable?)?.close()
        }
    }
}
