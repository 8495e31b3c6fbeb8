package com.torbedor.base

import android.view.MotionEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Activity-wide: the sideways drags on the bottom bar, for the pages above it.
 */
class MainViewModel : ViewModel() {

    val bottomSlide = MutableLiveData<MotionEvent>()

    companion object {
        fun getViewModel(activity: EvaActivity): MainViewModel =
            ViewModelProvider(activity).get(MainViewModel::class.java)
    }
}
