/*
 * Shares one PublishSubject through a lazily created singleton, so subscribers get only the
 * like/collect items emitted after they subscribe.
 */
package com.torbedor.base.observer

import io.reactivex.subjects.PublishSubject

class LikeOrCollectObserver {
    val subject: PublishSubject<LikeOrCollectObservableBean> = PublishSubject.create()

    companion object {
        @JvmField
        var instance: LikeOrCollectObserver? = null

        fun getInstance(): LikeOrCollectObserver {
            if (instance == null) instance = LikeOrCollectObserver()
            return instance!!
        }
    }
}
