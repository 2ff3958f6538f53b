/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.solledex.wallahamal.data.data_store.cache

interface ICacheDataStore
