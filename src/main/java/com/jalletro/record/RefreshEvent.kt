package com.jalletro.record

/**
 * Posted on the default EventBus whenever the saved devices change, so their lists reload.
 */
class RefreshEvent
