package com.braberel.manager.ui.home.application

/** Posted on the EventBus when the pinned applications changed, so the screens listing them reload. */
class RefreshEvent
