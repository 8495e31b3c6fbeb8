/*
 * Holds the release base host URL as a compile-time constant.
 */
package com.torbedor.base.constant

const val BASE_HOST_RELEASE = "https://theater.example"
