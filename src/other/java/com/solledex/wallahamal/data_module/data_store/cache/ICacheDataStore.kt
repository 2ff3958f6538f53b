/*
 * Empty interface for a cache data store; it declares no members.
 */
package com.solledex.wallahamal.data_module.data_store.cache

interface ICacheDataStore
