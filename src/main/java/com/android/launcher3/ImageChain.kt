package com.android.launcher3

/** The steps an image request goes through before its result. */
class ImageChain(@JvmField val steps: List<suspend (Any?) -> Any?>, @JvmField val input: Any?)
