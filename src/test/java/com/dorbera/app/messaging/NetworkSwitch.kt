package com.dorbera.app.messaging

import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Collections
import kotlin.concurrent.thread

/**
 * A TCP relay between the app and the server replacement that can drop the network: while
 * [offline], every connection (open or new) is cut, so the app's calls fail with an IOException.
 */
class NetworkSwitch(private val targetPort: Int) : AutoCloseable {
    private val listener = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val open = Collections.synchronizedSet(mutableSetOf<Socket>())
    val port: Int get() = listener.localPort

    @Volatile
    var offline = false
        set(value) {
            field = value
            if (value) synchronized(open) { open.forEach { it.close() }; open.clear() }
        }

    init {
        thread(isDaemon = true, name = "network-switch") {
            while (!listener.isClosed) {
                val client = try { listener.accept() } catch (_: Exception) { break }
                if (offline) { client.close(); continue }
                val upstream = Socket(InetAddress.getLoopbackAddress(), targetPort)
                open += client; open += upstream
                pump(client, upstream); pump(upstream, client)
            }
        }
    }

    private fun pump(from: Socket, to: Socket) = thread(isDaemon = true) {
        try { from.getInputStream().copyTo(to.getOutputStream()) } catch (_: Exception) {}
        from.close(); to.close(); open -= from; open -= to
    }

    override fun close() {
        listener.close()
        offline = true
    }
}
