package com.torbedor.eva.main.impl.privacy

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.torbedor.eva.main.impl.config.UserConfig

/**
 * The answer that the consent dialogs give for "agree"; any other value is a refusal.
 */
const val PRIVACY_AGREE = 11
const val PRIVACY_REFUSE = 12

private var privacyDialogShowing = false

fun setPrivacyDialogShowing(showing: Boolean) {
    privacyDialogShowing = showing
}

fun isPrivacyDialogShowing() = privacyDialogShowing

/**
 * The first-launch consent dialog. Agreeing persists the agreement before the callback runs.
 */
fun showPrivacyDialog(activity: Activity, callback: (Int) -> Unit) {
    setPrivacyDialogShowing(true)
    showConsent(activity, "用户协议与隐私政策", "请阅读并同意《用户协议》和《隐私政策》后开始使用。", "不同意", callback)
}

/**
 * The second chance after a refusal. Refusing again persists the refusal, so the next launch
 * starts in visitor mode.
 */
fun showRetryPrivacyDialog(activity: Activity, callback: (Int) -> Unit) {
    setPrivacyDialogShowing(true)
    showConsent(activity, "温馨提示", "不同意将仅以游客身份浏览，部分功能无法使用。", "仍不同意") {
        if (it != PRIVACY_AGREE) UserConfig.isPrivacyDisagreed = true
        callback(it)
    }
}

private fun showConsent(activity: Activity, title: String, message: String, refuse: String, callback: (Int) -> Unit) {
    AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton("同意") { _, _ ->
            setPrivacyDialogShowing(false)
            UserConfig.isPrivacyAgreed = true
            callback(PRIVACY_AGREE)
        }
        .setNegativeButton(refuse) { _, _ ->
            setPrivacyDialogShowing(false)
            callback(PRIVACY_REFUSE)
        }
        .show()
}
