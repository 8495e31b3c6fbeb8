/*
 * Declares an empty class with no members or behavior.
 */
package com.torbedor.base.observer

class UserSocializeInfoNotify
