/*
 * Base activity that keeps each instance on ActivityUtil's stack for its whole lifetime. When a
 * subclass returns a nonzero color, it tints the status bar and picks dark or light icons from
 * isLightModel.
 */
package com.ixletra

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import com.ixletra.utils.ActivityUtil

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeActivity in onDestroy; App reads this stack through
        // ActivityUtil.peekActivity.
        ActivityUtil.pushActivity(this)
        val statusBarColor = getStatusBarColor()
        // Zero means keep the theme's status bar color; subclasses opt in by overriding
        // getStatusBarColor.
        if(statusBarColor != 0) {
            updateStatusBarColor(statusBarColor)
        }
    }

    private fun updateStatusBarColor(color: Int) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        // Changes only the light-status-bar bit, so other flags already set on the decor view are
        // kept.
        var systemUi = window.decorView.systemUiVisibility
        if(isLightModel){
            systemUi = systemUi or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            systemUi = systemUi and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.decorView.systemUiVisibility = systemUi
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.removeActivity(this)
    }

    @ColorInt
    open fun getStatusBarColor(): Int = 0

    /**
     * Read only when getStatusBarColor returns a nonzero value; true asks for dark icons on a
     * light bar.
     */
    open val isLightModel: Boolean
        get() = false
}
