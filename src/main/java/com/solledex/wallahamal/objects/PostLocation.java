package com.solledex.wallahamal.objects;

import com.google.android.libraries.places.compat.Place;

/**
 * The place attached to a post: its text and coordinates. Firebase maps it through the getters
 * and setters.
 */
public class PostLocation {
    private String text;
    private double latitude;
    private double longitude;

    public PostLocation() {
    }

    /**
     * Takes the address and coordinates of a place picked while writing a post.
     */
    public PostLocation(Place place) {
        CharSequence address = place.getAddress();
        this.text = address != null ? address.toString() : null;
        this.latitude = place.getLatLng().latitude;
        this.longitude = place.getLatLng().longitude;
    }

    public PostLocation(String text, double latitude, double longitude) {
        this.text = text;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
