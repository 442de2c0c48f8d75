package com.ixletra.scanner

import androidx.core.content.FileProvider
import com.ixletra.TestServer
import com.ixletra.ad.AdTestState
import com.ixletra.database.QRDatabase
import com.ixletra.utils.AppSettingUtil
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.PreferencesUtil
import com.ixletra.waitFor
import kotlinx.coroutines.runBlocking

/** A fresh start for each scan test: the server's ad config, no ads counted, no VIP, free checks unused, empty history. */
internal fun freshScanState() {
    TestServer.start()
    AdTestState.reset()
    AppSettingUtil.loadConfig()
    waitFor("ad config") { AppSettingUtil.settingConfig != null }
    GoogleBillingHelper.setVip(GoogleBillingHelper.VipModel.NO)
    PreferencesUtil.putValue("check_count", 0)
    runBlocking { QRDatabase.get().clearScannerInfo() }
    // FileProvider keeps the first cache dir it saw; each Robolectric test has its own.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}
