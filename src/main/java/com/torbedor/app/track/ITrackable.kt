package com.torbedor.app.track

/**
 * A page or view whose events are tracked.
 */
interface ITrackable
