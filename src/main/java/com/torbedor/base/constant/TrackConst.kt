/*
 * Defines string keys for page-tracking parameters (page, source page, tracking type) and two
 * event names for page resume, one of them forced.
 */
package com.torbedor.base.constant

const val KEY_PAGE_TYPE: String = "page_type"

const val KEY_PAGE: String = "page"

const val KEY_FROM_PAGE_TYPE: String = "from_page_type"

const val KEY_FROM_PAGE: String = "from_page"

const val KEY_TRACKING_TYPE: String = "tracking_type"

const val EVENT_PAGE_ON_RESUME: String = "__event_page_on_resume"

const val EVENT_PAGE_ON_RESUME_FORCE: String = "__event_page_on_resume_force"
