package com.altatix.codemap.overview.parse

import app.codemap.SpecParser

/**
 * Kubernetes `CronJob` reader. It keeps only `kind: CronJob` documents and reads each one's
 * name, schedule, and every `spec.jobTemplate.spec.template.spec.containers[*].image`.
 */
object KubernetesJobs {

  /** Cheap pre-filter: only a file with `CronJob` in its text can hold one. */
  fun isCronJob(text: String): Boolean = "CronJob" in text

  /** One `CronJob`: its name, cron `schedule`, every container `image`, and the doc line. */
  data class Scheduled(
    val name: String,
    val schedule: String?,
    val images: List<String>,
    val line: Int,
  )

  /** Every `kind: CronJob` document in [text], in order, up to a document that does not parse. */
  fun findCronJobs(text: String): List<Scheduled> = SpecParser.parseDocumentsUntilBroken(text)
    .filter { it.child("kind")?.scalar() == "CronJob" }
    .mapNotNull { doc ->
      val name = doc.path("metadata", "name")?.text() ?: return@mapNotNull null
      // A missing path gives an empty list, so the job is still kept with no images.
      val containers = doc.path("spec", "jobTemplate", "spec", "template", "spec", "containers")
        ?.items().orEmpty()
      // Only the name is required; schedule may be null and containers without an `image` are
      // skipped.
      Scheduled(
        name = name,
        schedule = doc.path("spec", "schedule")?.text(),
        images = containers.mapNotNull { it.child("image")?.text() },
        line = doc.line(),
      )
    }
}
