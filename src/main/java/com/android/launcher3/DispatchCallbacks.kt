/*
 * Declares the callback interfaces and small holders that the launcher's dispatchers implement or
 * hand around. Classes with private constructors cannot be created from outside; they only group
 * their nested listener interfaces. A launch animation starts at an AnimatorCallback, which builds
 * an AnimatorSet for an array of ComponentInfo. AnimationUpdateListener then copies each float
 * value of the animation into the alpha of every component's view. EntryProcessor pairs a source
 * of EntryBuilder contexts with a handler that receives each one together with an attempt number.
 */
package com.android.launcher3

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.view.View
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Provider

/*
 * The callback types that the multi-kind dispatchers (SettingsClickHandler, SettingsCallbacks,
 * PreferenceActionDispatcher and others) implement beside the framework listeners.
 */

/** Implemented by the dispatchers whose change callbacks come from their other interfaces. */
interface ChangeCallbacks

/**
 * Nothing can create this class; it only names ClickListener and Listener.
 */
class ClickDispatcher private constructor() {
    /** Told when its owner is created, with the owner's saved state. */
    interface ClickListener {
        fun onCreate(savedInstanceState: Bundle?)
    }

    interface Listener
}

class ChangeDispatcher private constructor() {
    interface Listener
}

class ViewClickDispatcher private constructor() {
    /** Supplies the object a view click acts on. */
    interface ViewClickListener {
        fun getSource(): Any
    }
}

/** Runs when a release request has completed. */
interface ResultContinuation {
    fun onResult(pq: ReleaseRequest): Any?
}

/** Receives the outcome of a completed request. */
interface ResultHandler {
    fun onSuccess(result: Any?)

    fun onFailure(error: Exception)
}

/** An object whose prefs are told about its creation. */
interface PreferencesHost {
    val prefs: ClickDispatcher.ClickListener
}

/** A value that becomes available later, handed to its handler through a provider. */
class Deferred private constructor() {
    /**
     * A fun interface, so a Kotlin lambda can stand for it. The handler gets a Provider rather
     * than the value, and so chooses when to call get().
     */
    fun interface DeferredHandler<T> {
        fun handle(provider: Provider<T>)
    }
}

/** A component of native code, present once it has been loaded. */
interface NativeComponent

/** Stands for the native component until it is available. */
class NativeComponentProxy {
    @JvmField
    val availableComponent = AtomicReference<NativeComponent?>()
}

/** A fragment that shows a font preview; its views are looked up by id. */
interface TypefaceFontFragment {
    fun findCachedViewById(id: Int): View?
}

class DrawCallbacks private constructor() {
    fun interface DrawListener {
        fun onDraw(canvas: Canvas)
    }
}

/** Draws itself onto a canvas at the given progress (1 is fully shown). */
fun interface CanvasRenderer {
    fun draw(canvas: Canvas, progress: Float)
}

/** A section of work run as a Callable. */
interface GuardedSection : Callable<Any?>

class AnimationCallbacks private constructor() {
    /** Makes the animation of the windows (components) that an activity launch moves. */
    interface AnimatorCallback {
        fun createAnimator(components: Array<ComponentInfo>): AnimatorSet

        fun makeActivityOptions(handler: Handler, duration: Long): ActivityOptions

        /** The animation of the windows of a transition; by default the one createAnimator makes. */
        fun createWindowAnimation(targets: Array<ComponentInfo>): AnimatorSet? = createAnimator(targets)
    }
}

/** A window that takes part in a launch animation, drawn by its view: its task and mode (0 opening, 1 closing). */
class ComponentInfo @JvmOverloads constructor(@JvmField val view: View, @JvmField val taskId: Int = -1, @JvmField val mode: Int = 0)

/** Applies each animated value (the alpha) to the views of the components. */
class AnimationUpdateListener(private val components: Array<ComponentInfo>) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, for example one made by ValueAnimator.ofFloat,
        // or this cast throws. At 0.5 every component's view is drawn half transparent.
        val alpha = animation.animatedValue as Float
        for (component in components) {
            component.view.alpha = alpha
        }
    }
}

object StringUtils {
    /**
     * The options an activity is launched with. The windows of another app are animated by the
     * system alone, so the provider's animator is not handed on: the launch gets the basic options.
     */
    @JvmStatic
    fun makeActivityOptions(provider: AnimationCallbacks.AnimatorCallback, handler: Handler, duration: Long): ActivityOptions =
        ActivityOptions.makeBasic()
}

/** Hands each transport context of the source to the handler, which schedules its upload. */
class EntryProcessor(@JvmField val entrySource: Source, @JvmField val entryHandler: Handler) {
    fun interface Source {
        fun getEntries(): Iterable<EntryBuilder>
    }

    /**
     * A fun interface, so a lambda can take each context together with its attempt number.
     */
    fun interface Handler {
        fun apply(entry: EntryBuilder, attempt: Int)
    }
}

/** A crash report queued for upload: its id and the file it was written to. */
class QueuedReport(val identifier: String, val file: File)
