/*
 * Second callback with the same behaviour: launches the VIP screen, then finishes the activity.
 */
package com.ixletra.scanner

import com.ixletra.vip.VipActivity

class VipStartAndFinishSecond(private val activity: ScannerResultActivity) : () -> Unit {
    override fun invoke() {
        VipActivity.actionStart(activity)
        activity.finish()
    }
}
