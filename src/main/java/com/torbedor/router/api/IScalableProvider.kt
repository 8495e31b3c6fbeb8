package com.torbedor.router.api

/**
 * A provider that a plugin supplies.
 */
interface IScalableProvider : IProvider
