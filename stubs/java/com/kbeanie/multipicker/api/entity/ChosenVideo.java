// Stand-in for multipicker's ChosenVideo (com.kbeanie:multipicker, not served): a picked video.
package com.kbeanie.multipicker.api.entity;

public class ChosenVideo extends ChosenFile {

    public ChosenVideo(String originalPath, long size) {
        super(originalPath, size);
    }
}
