package com.torbedor.base

import androidx.fragment.app.Fragment
import com.torbedor.app.track.IViewTrack
import com.torbedor.app.track.ViewTrack

/**
 * The base of the app's pages: mViewTrack reports this page's events (built on first use, from
 * the page's view).
 */
open class FragmentBase : Fragment() {

    val mViewTrack: IViewTrack by lazy { ViewTrack(requireView()) { _, _, _ -> false } }
}
