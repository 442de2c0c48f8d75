package com.ixletra

import com.ixletra.server.ReplacementServer
import java.net.URI

/** Starts the replacement server (stubs/server) once, on the port the ixletra.server setting names. */
object TestServer {
    private var server: ReplacementServer? = null

    @Synchronized
    fun start() {
        if (server == null) {
            server = ReplacementServer.start(URI(System.getProperty("ixletra.server")).port)
        }
    }

    @Synchronized
    fun stop() {
        server?.stop()
        server = null
    }
}
