/*
 * Declares an empty interface, with no members, for a remote data store.
 */
package com.solledex.wallahamal.data_module.data_store.remote

interface IApiDataStoreDataStore
