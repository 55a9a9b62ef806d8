package com.dorbera.app

import com.dorbera.app.testing.AppTest
import org.junit.Test

/**
 * The app as a person starts it: the launcher opens MainActivity, the sign-in screen shows, the seeded owner signs in
 * and Home loads the workspace with its conversations. Also the README's run command: it prints the screen.
 */
class AppStartTest : AppTest() {
    @Test
    fun startsSignsInAndShowsHome() {
        waitForText("Sign in to Dorbera")
        println("== Dorbera: first screen ==\n" + screenText(compose))
        signIn()
        waitForText("Main line")
        waitForText("Dana Whitaker")
        println("== Dorbera: after signing in as ${com.dorbera.stubserver.Seed.OWNER_EMAIL} ==\n" + screenText(compose))
    }
}
