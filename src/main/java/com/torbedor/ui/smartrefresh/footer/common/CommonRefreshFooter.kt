package com.torbedor.ui.smartrefresh.footer.common

import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * The app's list footer: the classic one.
 */
class CommonRefreshFooter(context: Context) : ClassicsFooter(context)
