/*
 * Packages an analytics event as a name plus an ordered list of metadata models, then flattens
 * them into one Android Bundle. Every secondary constructor delegates to the primary one with only
 * the name, so the list starts as a fresh ArrayList. Each then optionally adds one model holding
 * event_action, event_category and event_label, followed by any caller-supplied models. getParams
 * walks the list in that order and merges each model's parameters, so a later model's key
 * overrides an earlier one. The list is mutable and exposed, so models added after construction
 * also appear in later getParams results.
 */
package com.solledex.core.analytics.entities.events

import android.os.Bundle
import com.solledex.core.analytics.entities.BaseMetadataModel

/**
 * Class that represents a general event
 * @parameter [eventName] is required
 * @property eventName Required non-null string value which is the name of the event that we wish to send to GA
 * @property metadataModelList is a list of metadata models we wish to inject at the GA metadata
 */
data class GeneralEvent @JvmOverloads constructor(
    val eventName: String,
    val metadataModelList: MutableList<BaseMetadataModel>? = ArrayList(),
) {

    /**
     * A call with exactly one model resolves to this constructor rather than the vararg one; the
     * list here is always the non-null default, so the add runs.
     */
    constructor(eventName: String, metadataModel: BaseMetadataModel) : this(eventName) {
        metadataModelList?.add(metadataModel)
    }

    constructor(eventName: String, vararg metadataModelVarArgs: BaseMetadataModel) : this(eventName) {
        if (metadataModelVarArgs.isNotEmpty()) {
            metadataModelList?.addAll(metadataModelVarArgs)
        }
    }

    constructor(eventName: String, eventAction: String, vararg metadataModelVarArgs: BaseMetadataModel) : this(eventName) {
        // The action model is added before the extras, so an extra model carrying event_action
        // overrides eventAction once getParams merges them.
        BaseMetadataModel().apply { add("event_action", eventAction) }.also { metadataModelList?.add(it) }
        if (metadataModelVarArgs.isNotEmpty()) {
            metadataModelList?.addAll(metadataModelVarArgs)
        }
    }

    constructor(eventName: String, eventAction: String, eventCategory: String) : this(eventName) {
        BaseMetadataModel().apply {
            add("event_action", eventAction)
            add("event_category", eventCategory)
        }.also { metadataModelList?.add(it) }
    }

    constructor(eventName: String, eventAction: String, eventCategory: String, vararg metadataModelVarArgs: BaseMetadataModel) : this(eventName) {
        BaseMetadataModel().apply {
            add("event_action", eventAction)
            add("event_category", eventCategory)
        }.also { metadataModelList?.add(it) }
        if (metadataModelVarArgs.isNotEmpty()) {
            metadataModelList?.addAll(metadataModelVarArgs)
        }
    }

    /**
     * The list parameter shadows the property, hence the this. qualifier; the given list's
     * elements are copied into the event's own list, and the list itself is not kept.
     */
    constructor(eventName: String, eventAction: String, eventCategory: String, metadataModelList: List<BaseMetadataModel>) : this(eventName) {
        BaseMetadataModel().apply {
            add("event_action", eventAction)
            add("event_category", eventCategory)
        }.also { this.metadataModelList?.add(it) }
        if (metadataModelList.isNotEmpty()) {
            this.metadataModelList?.addAll(metadataModelList)
        }
    }

    constructor(eventName: String, eventAction: String, eventCategory: String, eventLabel: String) : this(eventName) {
        BaseMetadataModel().apply {
            add("event_action", eventAction)
            add("event_category", eventCategory)
            add("event_label", eventLabel)
        }.also { metadataModelList?.add(it) }
    }

    constructor(eventName: String, eventAction: String, eventCategory: String, eventLabel: String, vararg metadataModelVarArgs: BaseMetadataModel) : this(eventName) {
        BaseMetadataModel().apply {
            add("event_action", eventAction)
            add("event_category", eventCategory)
            add("event_label", eventLabel)
        }.also { metadataModelList?.add(it) }
        if (metadataModelVarArgs.isNotEmpty()) {
            metadataModelList?.addAll(metadataModelVarArgs)
        }
    }

    constructor(eventName: String, eventAction: String, eventCategory: String, eventLabel: String, metadataModelList: List<BaseMetadataModel>) : this(eventName) {
        BaseMetadataModel().apply {
            add("event_action", eventAction)
            add("event_category", eventCategory)
            add("event_label", eventLabel)
        }.also { this.metadataModelList?.add(it) }
        if (metadataModelList.isNotEmpty()) {
            this.metadataModelList?.addAll(metadataModelList)
        }
    }

    /**
     * Returns a new Bundle on each call, which is empty when the list is null, as the primary
     * constructor allows. For example, eventAction "open" plus an extra model with event_action
     * "close" yields event_action "close".
     */
    fun getParams(): Bundle {
        return Bundle().apply {
            metadataModelList?.forEach {
                putAll(it.getParams())
            }
        }
    }
}
