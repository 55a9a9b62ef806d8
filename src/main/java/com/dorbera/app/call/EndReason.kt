package com.dorbera.app.call

/**
 * Why a call ended.
 */
enum class EndReason { HUNG_UP_LOCAL, HUNG_UP_REMOTE, ANSWERED_ELSEWHERE, MISSED, FAILED, DECLINED }
