/*
 * Defines one chosen town as both a Room table row and a Gson-mapped record. Each row is keyed by
 * city name and also holds a polygon id, a polygon name and a topic name. The column constants are
 * reused by the DAO queries, and getHumanReadablePicks turns a list of picks into a short summary.
 */
package com.solledex.pikudaoref.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused"})
@Entity(tableName = PikudAorefSearchItem.TABLE_NAME)
public class PikudAorefSearchItem {

    public static final String TABLE_NAME = "pikud_aoref_notification_picks";
    public static final String COLUMN_CITY_NAME = "city_name";
    public static final String COLUMN_POLYGON_ID = "polygon_id";
    public static final String COLUMN_POLYGON_NAME = "polygon_name";
    public static final String COLUMN_TOPIC_NAME = "topic_name";

    // City name is the primary key, so inserting a second item with the same name replaces the
    // first under the DAO's REPLACE strategy. It starts as an empty string rather than null.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = COLUMN_CITY_NAME)
    @SerializedName(COLUMN_CITY_NAME)
    private String cityName = "";

    @ColumnInfo(name = COLUMN_POLYGON_ID)
    @SerializedName(COLUMN_POLYGON_ID)
    private int polygonId;

    @ColumnInfo(name = COLUMN_POLYGON_NAME)
    @SerializedName("polygon_name")
    private String polygonName;

    @ColumnInfo(name = COLUMN_TOPIC_NAME)
    @SerializedName("topic_name")
    private String topicName;

    public void setPolygonId(int polygonId) { this.polygonId = polygonId; }
    public int getPolygonId() { return polygonId; }
    public void setCityName(@NonNull String cityName) { this.cityName = cityName; }
    @NonNull public String getCityName() { return cityName; }
    public void setPolygonName(String polygonName) { this.polygonName = polygonName; }
    public String getPolygonName() { return polygonName; }
    public String getTopicName() { return topicName; }
    public void setTopicName(String topicName) { this.topicName = topicName; }

    // Returns an empty string for an empty list and the single city for one item. Otherwise it
    // returns the first city plus a count of the rest, so three picks starting with "A" give "A +
    // 2", with digits formatted for the default locale.
    public static String getHumanReadablePicks(List<PikudAorefSearchItem> items) {
        if (items.isEmpty()) return "";
        if (items.size() == 1) return items.get(0).getCityName();
        return String.format(Locale.getDefault(), "%s + %d", items.get(0).getCityName(), items.size() - 1);
    }
}
