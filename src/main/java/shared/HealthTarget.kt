package shared

/** What a health check looks at: its kind, stack and roles, and its history where it has one. */
data class HealthTarget(
    val kind: String,
    val stack: Set<String>,
    val roles: Set<String>,
    val history: String? = null,
) {
    fun kind(): String = kind
    fun stack(): Set<String> = stack
    fun roles(): Set<String> = roles
    fun history(): String? = history
}
