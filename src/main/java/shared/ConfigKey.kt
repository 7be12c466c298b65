package shared

/** A config key that marks a guardrail as configured. */
class ConfigKey
