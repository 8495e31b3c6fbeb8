package com.torbedor.base.reload

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {

    /**
     * Runs block on the IO dispatcher, then success on the main thread; whatever either throws
     * goes to error.
     */
    fun <T> launch(
        block: suspend CoroutineScope.() -> T,
        success: (T) -> Unit,
        error: (Throwable) -> Unit
    ) {
        viewModelScope.launch {
            try {
                success(withContext(Dispatchers.IO, block))
            } catch (e: Throwable) {
                error(e)
            }
        }
    }
}
