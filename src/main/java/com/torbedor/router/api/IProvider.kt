package com.torbedor.router.api

/**
 * A service that the Router hands out by path.
 */
interface IProvider
