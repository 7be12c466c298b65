/*
 * Checks that only the CronJob document yields a job, carrying its name, schedule, container
 * images and starting line.
 */
package com.altatix.codemap.overview.parse

import kotlin.test.Test
import kotlin.test.assertEquals

/** CronJobs read from multi-document YAML. */
class KubernetesJobsTest {
    @Test
    fun `the CronJob of a multi-document file`() {
        val text = """
            kind: Deployment
            metadata: {name: web}
            ---
            apiVersion: batch/v1
            kind: CronJob
            metadata:
              name: nightly
            spec:
              schedule: "0 1 * * *"
              jobTemplate:
                spec:
                  template:
                    spec:
                      containers:
                        - name: a
                          image: busybox:1.36
                        - name: b
        """.trimIndent()
        // The line is the first of the CronJob document, after the separator, and container b has
        // no image, so it adds none.
        val job = KubernetesJobs.Scheduled("nightly", "0 1 * * *", listOf("busybox:1.36"), 4)
        val helm = "kind: CronJob\nmetadata:\n  name: {{ include \"app\" . }}-cron\n"
        // A document whose name is a template expression gives no job and does not stop the rest.
        assertEquals(listOf(job), KubernetesJobs.findCronJobs("$text\n---\n$helm"))
        assertEquals(emptyList<KubernetesJobs.Scheduled>(), KubernetesJobs.findCronJobs(helm))
    }
}
