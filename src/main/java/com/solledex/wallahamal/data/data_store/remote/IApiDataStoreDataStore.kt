/*
 * Declares an empty interface that places no requirements on its implementers.
 */
package com.solledex.wallahamal.data.data_store.remote

interface IApiDataStoreDataStore{

}
