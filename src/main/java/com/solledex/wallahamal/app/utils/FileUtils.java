/*
 * Reads a whole file into a byte array, and builds paths under the app's private files directory
 * for its media folders and image files. The public reader first checks that the file exists, is
 * not a directory and is readable. It then reads exactly file.length() bytes and returns null when
 * any IOException occurs. createApplicationFolder builds the folder tree that createImageFile
 * points into for original and thumbnail images.
 */
package com.solledex.wallahamal.app.utils;

import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.internal.Util;

public class FileUtils {


    /**
     * Returns null instead of throwing when the file is missing, unreadable, a directory or
     * shorter than its reported length. The IllegalArgumentException for oversized files is not
     * caught here and reaches the caller.
     */
    public static byte[] readFileToByteArray(String filePath) {
		try {
			return readFileToByteArray(new File(filePath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static byte[] readFileToByteArray(File file) throws IOException {
		InputStream in = null;
		try {
			in = openInputStream(file);
			return toByteArray(in, file.length());
		} finally {
			// Closes the stream whether the read succeeds or throws.
			Util.closeQuietly(in);
		}
	}
	private static byte[] toByteArray(InputStream input, long size) throws IOException {

		// Files larger than 25 MB are rejected
		if (size > 26214400L) {
			throw new IllegalArgumentException("Size cannot be greater than Integer max value: " + size);
		}

		return toByteArray(input, (int) size);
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

		// read may return fewer bytes than requested. For example, with size 100, a first read of
		// 60 leaves a request for the remaining 40 at offset 60.
		while (offset < size && (readed = input.read(data, offset, size - offset)) != -1) {
			offset += readed;
		}

		// Reached if end of file comes before size bytes, for example when the file shrinks after
		// length() was taken. Extra bytes from a file that grew are left unread.
		if (offset != size) {
			throw new IOException("Unexpected readed size. current: " + offset + ", excepted: " + size);
		}

		return data;
	}

	/**
	 * Checks existence first, so each failure gives its own message. Every failure is an
	 * IOException.
	 */
	private static FileInputStream openInputStream(File file) throws IOException {
		if (file.exists()) {
			if (file.isDirectory()) {
				throw new IOException("File '" + file + "' exists but is a directory");
			} else if (!file.canRead()) {
				throw new IOException("File '" + file + "' cannot be read");
			} else {
				return new FileInputStream(file);
			}
		} else {
			throw new FileNotFoundException("File '" + file + "' does not exist");
		}
	}


	/**
	 * mkdirs creates missing parents, and its result is ignored, so folders that already exist
	 * cause no error. The Images/Original call also creates Images. The Images/Profile folder used
	 * by mediaType 2 is not created here.
	 */
	public static void createApplicationFolder() {
		File f = new File(ModuleExtentionsKt.getWallaHamalApplication().getFilesDir(), File.separator + "WallaHamal");
		f.mkdirs();

		File f2 = new File(ModuleExtentionsKt.getWallaHamalApplication().getFilesDir(), File.separator + "WallaHamal/Videos/");
		f2.mkdirs();

		File f3 = new File(ModuleExtentionsKt.getWallaHamalApplication().getFilesDir(), File.separator + "WallaHamal/Images/Original");
		f3.mkdirs();

        File f4 = new File(ModuleExtentionsKt.getWallaHamalApplication().getFilesDir(), File.separator + "WallaHamal/Images/Thumbnail");
        f4.mkdirs();
    }

	// mediaType: 0 = original, 1 = thumbnail, 2 = profile
	public static File createImageFile(int mediaType, String fileName) {
		String subPath = null;

		// Any other mediaType puts the file directly in the WallaHamal folder. For example, (1,
		// "abc") gives <filesDir>/WallaHamal/Images/Thumbnail/abc.jpg.
		switch (mediaType) {
			case 0:
				subPath = "/Images/Original";
				break;
			case 1:
				subPath = "/Images/Thumbnail";
				break;
			case 2:
				subPath = "/Images/Profile";
				break;
			default:
				subPath = "";
				break;
		}

		// Only builds the path; neither the file nor its folder is created.
		return new File(ModuleExtentionsKt.getWallaHamalApplication().getFilesDir() + File.separator + "WallaHamal" + subPath, fileName + ".jpg");
	}

}
