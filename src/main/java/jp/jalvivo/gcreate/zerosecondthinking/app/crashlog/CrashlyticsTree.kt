/*
 * Forwards each Timber log call to Crashlytics, logging the message and, when a throwable is
 * attached, reporting it too.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.crashlog

import com.crashlytics.android.Crashlytics
import timber.log.Timber

/**
 * ログをCrashlyticsへ送るTree
 */
class CrashlyticsTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Crashlytics.log(message)
        t?.let {
            Crashlytics.logException(it)
        }
    }
}
