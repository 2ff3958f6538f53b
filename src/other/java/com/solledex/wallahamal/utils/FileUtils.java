/*
 * Reads a whole file into a byte array and builds the app's private media folders and image file
 * paths. The public readFileToByteArray(String) goes through openInputStream, which checks
 * existence, type and read permission, then through the long overload of toByteArray, which caps
 * the size and hands off to the int overload that fills the buffer. All folders and image paths
 * sit under a "WallaHamal" folder inside the application's files directory.
 */
package com.solledex.wallahamal.utils;

import com.solledex.wallahamal.koin.ModuleExtentionsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.internal.Util;

public class FileUtils {

    /**
     * Returns null instead of throwing when the file is missing, is a directory, is unreadable or
     * ends early, because those all arrive as IOException; the size cap's IllegalArgumentException
     * is not caught here and reaches the caller.
     */
    public static byte[] readFileToByteArray(String path) {
        byte[] data = null;
        try {
            data = readFileToByteArray(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    private static byte[] readFileToByteArray(File file) throws IOException {
        InputStream in = null;
        try {
            in = openInputStream(file);
            return toByteArray(in, file.length());
        } finally {
            // Runs whether or not the read succeeded; in is still null when openInputStream threw.
            Util.closeQuietly(in);
        }
    }

    private static byte[] toByteArray(InputStream input, int size) throws IOException {
        if (size < 0) {
            throw new IllegalArgumentException("Size must be equal or greater than zero: " + size);
        }

        if (size == 0) {
            return new byte[0];
        }

        byte[] data = new byte[size];
        int offset = 0;
        int readed;

        // A single read may return fewer bytes than asked, so the loop moves offset forward until
        // the buffer is full or the stream ends. For a 10-byte file read as 6 then 4 bytes, offset
        // goes 0, 6, 10 and the loop stops.
        while (offset < size && (readed = input.read(data, offset, size - offset)) != -1) {
            offset += readed;
        }

        // If the stream ended after 8 of those 10 bytes, offset stays 8 and this throws.
        if (offset != size) {
            throw new IOException("Unexpected readed size. current: " + offset + ", excepted: " + size);
        }

        return data;
    }

    private static byte[] toByteArray(InputStream input, long size) throws IOException {

        // files are limited to 25 MB
        if (size > 26214400L) {
            throw new IllegalArgumentException("Size cannot be greater than Integer max value: " + size);
        }

        // The cast cannot overflow because the check above keeps size far below the int range.
        return toByteArray(input, (int) size);
    }

    private static FileInputStream openInputStream(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            } else if (file.canRead() == false) {
                throw new IOException("File '" + file + "' cannot be read");
            }
        } else {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        return new FileInputStream(file);
    }

    public static void createApplicationFolder() {
        // mkdirs also creates missing parents and its result is ignored, so calling this again
        // when the folders already exist has no effect.
        new File(ModuleExtentionsKt.getWallaHamalApplication().getFilesDir(), File.separator +"WallaHamal").mkdirs();
        new File(ModuleExtentionsKt.getWallaHamalApplication().getFilesDir(), File.separator +"WallaHamal/Videos/").mkdirs();

        new File(ModuleExtentionsKt.getWallaHamalApplication().getFilesDir(), File.separator +"WallaHamal/Images/Original").mkdirs();
        new File(ModuleExtentionsKt.getWallaHamalApplication().getFilesDir(), File.separator +"WallaHamal/Images/Thumbnail").mkdirs();
    }

    /**
     * typeFile 0, 1 and 2 choose Original, Thumbnail and Profile; any other value leaves directory
     * empty, so the file lands directly in the WallaHamal folder. The directory is not created
     * here, and ".jpg" is always appended to fileName.
     */
    public static File createImageFile(int typeFile, String fileName) {
        String directory = "";
        switch (typeFile) {
            case 0:
                directory = "/Images/Original";
                break;
            case 1:
                directory = "/Images/Thumbnail";
                break;
            case 2:
                directory = "/Images/Profile";
                break;
        }
        return new File(ModuleExtentionsKt.getWallaHamalApplication().getFilesDir() + File.separator + "WallaHamal" + directory, fileName + ".jpg");
    }


}
