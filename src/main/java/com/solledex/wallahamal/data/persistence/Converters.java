/*
 * Converts between JSON strings and the list, map and object types that entities hold, so each can
 * sit in one text column. The public methods come in inverse pairs: a to-string method serializes
 * with Gson, and its partner parses that text back into the same declared type. A value written by
 * one method therefore reads back through the other. PollDataDao_Impl uses the poll-answer pair
 * when binding and reading its answers column.
 */
package com.solledex.wallahamal.data.persistence;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solledex.wallahamal.data.entities.HashTagRoomEntity;
import com.solledex.wallahamal.data.entities.MediaRoomEntity;
import com.solledex.wallahamal.data.entities.PollRoomEntity;
import com.solledex.wallahamal.data.entities.PostLocationRoomEntity;
import com.solledex.wallahamal.data.entities.StampRoomEntity;
import com.solledex.wallahamal.objects.poll.PollAnswer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

class Converters {

    public List<PollAnswer> fromStringToListOfPollAnswer(String value) {
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // PollAnswer objects rather than generic maps.
        Type listType = new TypeToken<List<PollAnswer>>() {
        }.getType();
        // A fresh Gson instance is built on each call, so nothing is shared between conversions.
        return new Gson().fromJson(value, listType);
    }

    public String fromListOfPollAnswerToString(List<PollAnswer> list) {
        return new Gson().toJson(list);
    }

    /**
     * Yields a HashMap keyed by string with HashTagRoomEntity values, the inverse of
     * fromStringStringHashMapToString.
     */
    public HashMap<String, HashTagRoomEntity> fromStringToStringHashMap(String value) {
        Type collectionType = new TypeToken<HashMap<String, HashTagRoomEntity>>() {
        }.getType();
        return new Gson().fromJson(value, collectionType);
    }

    public String fromStringStringHashMapToString(HashMap<String, HashTagRoomEntity> map) {
        return new Gson().toJson(map);
    }

    public List<MediaRoomEntity> fromStringToListOfMediaRoomEntity(String value) {
        Type listType = new TypeToken<List<MediaRoomEntity>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    public String fromListMediaRoomEntityToString(List<MediaRoomEntity> list) {
        return new Gson().toJson(list);
    }

    public PollRoomEntity fromStringToPoll(String value) {
        // A single object also goes through a TypeToken here, though its class alone gives Gson
        // the same type.
        Type listType = new TypeToken<PollRoomEntity>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    public String fromPollToString(PollRoomEntity list) {
        return new Gson().toJson(list);
    }

    public StampRoomEntity fromStringToStampRoomEntity(String value) {
        Type listType = new TypeToken<StampRoomEntity>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    public String fromStampRoomEntityToString(StampRoomEntity list) {
        return new Gson().toJson(list);
    }

    public PostLocationRoomEntity fromStringToPostLocationRoomEntity(String value) {
        Type listType = new TypeToken<PostLocationRoomEntity>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    public String fromPostLocationRoomEntityToString(PostLocationRoomEntity list) {
        return new Gson().toJson(list);
    }


    private <T> T fromStringToList(String value) {
        Type listType = new TypeToken<T>(){}.getType();
        return new Gson().fromJson(value, listType);
    }

    private <T> String fromListToString(T list) {
        return new Gson().toJson(list);
    }
}
