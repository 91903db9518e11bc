package com.welvelix.common.runtimepermissionguide.model

/**
 * A group of runtime permissions that the permission guide asks for together.
 * [permissionConfigName] names the group in stored settings, e.g. in the "always denied" flag.
 */
class RuntimePermissionGroup(val permissionConfigName: String)
