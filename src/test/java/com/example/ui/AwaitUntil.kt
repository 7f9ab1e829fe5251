package com.example.ui

import androidx.compose.ui.test.junit4.ComposeTestRule

/**
 * Lets the app run until [done] holds, for up to 30 s (a loaded machine is slow); past that the
 * test fails with [failure]'s text.
 */
fun ComposeTestRule.awaitUntil(failure: () -> String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end, failure)
        waitForIdle()
        Thread.sleep(20)
    }
}
