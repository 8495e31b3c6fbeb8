package com.torbedor.base

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * A placeholder page that shows its text; it stands where a routed page is absent.
 */
class BlankFragment : Fragment() {

    companion object {
        private const val ARG_TEXT = "text"

        fun newInstance(text: String) = BlankFragment().apply {
            arguments = Bundle().apply { putString(ARG_TEXT, text) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.GRAY) // readable on the black and the white tabs
            text = arguments?.getString(ARG_TEXT)
        }
}
