/*
 * Callback that opens the VIP screen and then closes this result activity.
 */
package com.ixletra.scanner

import com.ixletra.vip.VipActivity

class VipStartAndFinish(private val activity: ScannerResultActivity) : () -> Unit {
    override fun invoke() {
        VipActivity.actionStart(activity)
        activity.finish()
    }
}
