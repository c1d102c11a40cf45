package com.android.launcher3

import kotlin.jvm.internal.Lambda

class ThreadContexts {
    class UpdateState : Lambda(2), Function2<ThreadContextState, ExecutionContext.Element, ThreadContextState> {
        /**
         * Fold step over context elements. Each context-aware element stores its returned value
         * and itself at the same index, then index advances by one. Other elements leave state
         * unchanged. Both arrays need room for every such element.
         */
        override fun invoke(state: ThreadContextState, element: ExecutionContext.Element): ThreadContextState {
            if (element is ContextAwareElement<*>) {
                val value = element.updateThreadContext(state.context)
                val values = state.values
                val index = state.index
                values[index] = value
                val elements = state.elements
                state.index = index + 1
                elements[index] = element as ContextAwareElement<Any?>
            }
            return state;
        }

        companion object {
            /**
             * A single shared instance is enough because the function keeps no state of its own.
             */
            @JvmField
            val instance = UpdateState()
        }
    }
}
