package com.altatix.git.scope

enum class RepoKind { ROOT, SUBMODULE, NESTED }

/** One git repository of a workspace: its worktree and its git common directory. */
data class DiscoveredRepo(
    val id: String,
    val worktree: java.nio.file.Path,
    val commonDir: java.nio.file.Path,
    val kind: RepoKind,
    val parentRepoId: String? = null,
)

/** The repositories of a workspace. */
data class WorkspaceTopology(val repos: List<DiscoveredRepo>)
