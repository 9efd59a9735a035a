package com.braberel.manager.ui.mine.event

/**
 * Sent on RxBus after the user's avatar changed, so the screens showing it reload it.
 */
class UserAvatarChangeEvent
