package com.dorbera.app.data.auth

/** Why the session ended. */
enum class LogoutReason { REMOTE, EXPIRED, USER }
