package com.braberel.manager.uitls

/** The kinds of code the scan screens read. */
object QRCodeUtils {
    /**
     * An enum, so a Kotlin when over it must cover both values or add an else.
     */
    enum class CodeType { UNIVERSAL, ID_CARD }
}
