/*
 * Holds a process-wide stack of activities: callers push and remove them, peek and pop return null
 * when it is empty, and closeAllActivity pops and finishes each one.
 */
package com.ixletra.utils

import android.app.Activity

import java.util.Stack

object ActivityUtil {

    private val activityStack = Stack<Activity>()

    fun pushActivity(activity: Activity) {
        activityStack.push(activity)
    }

    fun popActivity(): Activity? {
        return if (activityStack.isNotEmpty()) {
            activityStack.pop()
        } else null
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    fun peekActivity(): Activity? {
        return if (activityStack.isNotEmpty()) {
            activityStack.peek()
        } else null
    }

    fun closeAllActivity() {
        while (activityStack.isNotEmpty()) {
            // The activity is popped before finish, so the entry is already gone if finishing it
            // calls removeActivity.
            val activity = activityStack.pop()
            activity.finish()
        }
    }
}
