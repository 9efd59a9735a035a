package com.braberel.manager.core.main.bean

/**
 * The skin setting of one business key: list[0] == "2" turns the skinned home screen on.
 */
class FaceBean(
        val businessKey: String? = null,
        val list: List<String> = emptyList()
)
