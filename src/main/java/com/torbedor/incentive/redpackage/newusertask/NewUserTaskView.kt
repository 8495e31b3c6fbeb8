/*
 * Shows the new-user red-packet dialog with the amount given through setTotalMoney, which returns
 * the view so the two calls can chain.
 */
package com.torbedor.incentive.redpackage.newusertask

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.torbedor.app.track.IViewTrack
import com.torbedor.app.track.doTrackEvent
import com.torbedor.utils.db.SPHelperTemp
import org.json.JSONObject

/**
 * The new-user red-packet popup; its showing and its button are tracked on the page's track.
 */
class NewUserTaskView(private val context: Context, private val viewTrack: IViewTrack) {

    /**
     * Stays empty until setTotalMoney is called; show() would then print an empty amount.
     */
    private var totalMoney = ""

    fun setTotalMoney(bean: NewUserTaskBean): NewUserTaskView {
        totalMoney = bean.totalMoney
        return this
    }

    fun show() {
        AlertDialog.Builder(context)
            .setTitle("新人红包")
            .setMessage("恭喜获得新人红包 $totalMoney 元")
            .setPositiveButton("立即领取") { _, _ ->
                viewTrack.doTrackEvent("click_new_user_task", JSONObject().put("money", totalMoney))
            }
            .show()
        // Recording the popup as shown right after showing it is what makes
        // NewUserTaskManager.onResume stop offering it on later resumes.
        SPHelperTemp.getInstance().setBoolean(NewUserTaskManager.KEY_NEW_USER_TASK_SHOWED, true)
        viewTrack.doTrackEvent("show_new_user_task", JSONObject().put("money", totalMoney))
    }
}
