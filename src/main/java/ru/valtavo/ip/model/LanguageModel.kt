package ru.valtavo.ip.model

/**
 * flagName names the flag's drawable.
 */
data class LanguageModel(val name: String, val code: String, val flagName: String)
