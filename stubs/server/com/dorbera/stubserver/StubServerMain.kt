// Stand-in replacement of the app's REST server (Dorbera API under /api/v1/): command-line start, `StubServerMainKt [port] [minAppCode]` (port 8787 by default) on 127.0.0.1.
package com.dorbera.stubserver

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: 8787
    val server = StubServer(port = port).start()
    args.getOrNull(1)?.toIntOrNull()?.let { server.minAppCode = it; println("Sending X-Dorbera-Min-App: $it") }
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println(server.describeSeed())
    val code = server.createLinkCode(Seed.OWNER_EMAIL)
    println("  Device link for ${Seed.OWNER_EMAIL} (10 min): code $code, deep link ${server.linkUri(code)}")
    println("Emailed two-factor codes are printed below as they are sent. Ctrl-C stops the server.")
    var printed = 0
    while (true) {
        Thread.sleep(500)
        val mails = server.outbox
        mails.drop(printed).forEach { println("  mail to ${it.to}: ${it.subject}: ${it.body}") }
        printed = mails.size
    }
}
