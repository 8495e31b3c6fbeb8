package com.torbedor.eva.main.impl.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The main page's selected bottom tab, shared by the activity and MainFragment.
 */
class MainViewModel : ViewModel() {

    val currentTab = MutableLiveData<Int>()

    fun changeTab(tab: Int) {
        currentTab.value = tab
    }
}
