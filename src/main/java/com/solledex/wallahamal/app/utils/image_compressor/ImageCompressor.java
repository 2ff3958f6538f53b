package com.solledex.wallahamal.app.utils.image_compressor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Pair;
import android.util.SparseIntArray;

import androidx.core.graphics.BitmapCompat;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.FileUtils;
import com.solledex.wallahamal.listeners.CompressionTaskListener;
import com.solledex.wallahamal.objects.AttachedMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageCompressor {
    
    private class CompressImageTask extends AsyncTask<Object, Object, List<AttachedMedia>> {

        private AttachedMedia mCurrMedia;

        private int mCurrOrientation;
        private final int mCompressionType;
        private final List<ChosenImage> mImageList;
        private CompressionTaskListener mListener;
        private final double mOriginalImageMaxCompressedSize;
        // Only compress a thumbnail among send post images if the image size is greater than this value :
        private final double mThumbnailImageMaxCompressedSize;

        CompressImageTask(int compressionType, List<ChosenImage> imageList, CompressionTaskListener listener) {
            mCompressionType = compressionType;
            mImageList = imageList;
            mListener = listener;

            mOriginalImageMaxCompressedSize = ModuleExtentionsKt.getPrefManager().getSettings().getCompressImageSize() / 1000;
            mThumbnailImageMaxCompressedSize = 0.1;
        }

        @Override
        protected List<AttachedMedia> doInBackground(Object... params) {
            List<AttachedMedia> compressedMediaList = new LinkedList<>();
            for (ChosenImage mImage : mImageList) {
                try {
                    // The shared file name is renewed for each image, and both the original and
                    // the thumbnail of that image use it.
                    mDestinationFileName = String.valueOf(System.currentTimeMillis());
                    mCurrOrientation = mImage.getOrientation();
                    // Per-image state: every helper below reads these fields, so they must be set
                    // before any compression step runs.
                    mCurrMedia = new AttachedMedia(0);
                    mCurrMedia.setOriginalSize(mImage.getSize());

                    // Compression types: 0 - profile, 1 - send post
                    switch (mCompressionType) {
                        case 0:
                            handleProfileCompression(mImage);
                            break;
                        case 1:
                            handleSendPostCompression(mImage);
                            break;
                    }
                    compressedMediaList.add(mCurrMedia);

                } catch (IOException e) {
                    e.printStackTrace();
                    mListener.onError(e.getMessage());
                }
            }
            return compressedMediaList;
        }

        private void handleSendPostCompression(ChosenImage currImage) throws IOException {
            // If original image is larger than the max size, compress it and make the thumbnail from the compressed file :
            if (mCurrMedia.getOriginalSize() > mOriginalImageMaxCompressedSize) {
                File compressedOriginal = compressOriginalImage(0, currImage.getOriginalPath());
                // The compressed original was already rotated when it was written, so the
                // thumbnail skips orientation to avoid rotating twice.
                compressThumbnail(compressedOriginal.getPath(), false);

            }
            // If original image is small enough no reason to compress a thumbnail (just set it url ref to the original file)
            else if (mCurrMedia.getOriginalSize() < mThumbnailImageMaxCompressedSize) {
                mCurrMedia.setThumbnailUrl(currImage.getOriginalPath());
                mCurrMedia.setOriginalUrl(currImage.getOriginalPath());
            } else {
                // Original image will not be compressed, but still let's hold a compressed thumbnail of it
                // (With the original orientation applied)
                mCurrMedia.setOriginalUrl(currImage.getOriginalPath());
                compressThumbnail(currImage.getOriginalPath(), true);
            }

            setWidthAndHeight(0, currImage);
        }

        private void handleProfileCompression(ChosenImage currImage) throws IOException {
            if (mCurrMedia.getOriginalSize() > mOriginalImageMaxCompressedSize) {
                compressOriginalImage(0, currImage.getOriginalPath());
            } else {
                mCurrMedia.setOriginalUrl(currImage.getOriginalPath());
            }
        }

        private File compressOriginalImage(int type, String originPath) throws IOException {
            File compressedFile = decodeSampledBitmapFromPath(type, originPath, mCurrOrientation);
            mCurrMedia.setOriginalUrl(compressedFile.getPath());
            mCurrMedia.addFileRef(compressedFile);
            mCurrMedia.setOriginalSize(compressedFile.length());
            return compressedFile;
        }

        private File compressThumbnail(String originPath, boolean shouldHandleOrientation) throws IOException {
            // Orientation UNDEFINED tells the decoder to skip rotation entirely.
            int orientation = shouldHandleOrientation ? mCurrOrientation : ExifInterface.ORIENTATION_UNDEFINED;
            File compressedFile = decodeSampledBitmapFromPath(1, originPath, orientation);
            mCurrMedia.setThumbnailUrl(compressedFile.getPath());
            mCurrMedia.addFileRef(compressedFile);
            return compressedFile;
        }

        /**
         * Height follows the source aspect ratio at the original-type width. Example: 3000x4000 at
         * width 1080 gives a ratio of 0.75 and a height of 1440.
         */
        private void setWidthAndHeight(int type, ChosenImage currImage) {
            int reqWidth = mReqWidthMap.get(type);
            double ratio = (double)currImage.getWidth() / currImage.getHeight();
            int reqHeight = (int) ((double)reqWidth / ratio);

            // If image is rotated - switch height and width
            if (mCurrOrientation == ExifInterface.ORIENTATION_ROTATE_90 || mCurrOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                mCurrMedia.setWidth(reqHeight);
                mCurrMedia.setHeight(reqWidth);
            } else {
                mCurrMedia.setWidth(reqWidth);
                mCurrMedia.setHeight(reqHeight);
            }
        }

        @Override
        protected void onPostExecute(List<AttachedMedia> compressedMedia) {
            super.onPostExecute(compressedMedia);
            // This runs on the main thread, after every image has been attempted.
            mListener.onFinished(compressedMedia);
        }
    }

    /** Map of image type to max width **/
    private SparseIntArray mReqWidthMap = new SparseIntArray();
    private ArrayList<Pair<Double, Integer>> mCompressionTable;

    /** File name for saved image file (will be sent to file util to entitle a file (initial file name is timestamp)) **/
    private String mDestinationFileName;

    public ImageCompressor() {
        // Image types: 0 - original, 1 - thumbnail, 2 - profile
        mReqWidthMap.put(0, ModuleExtentionsKt.getPrefManager().getSettings().getOriginalImageDimensions());
        mReqWidthMap.put(1, ModuleExtentionsKt.getPrefManager().getSettings().getThumbnailImageDimensions());
        mReqWidthMap.put(2, 512);

        // Every size threshold is mapped to its compression value (quality):
        mCompressionTable = new ArrayList<>();
        mCompressionTable.add(new Pair(0.3,100));
        mCompressionTable.add(new Pair(0.6,98));
        mCompressionTable.add(new Pair(1.0,94));
        mCompressionTable.add(new Pair(2.0,84));
        mCompressionTable.add(new Pair(3.0,70));
        mCompressionTable.add(new Pair(5.0,50));
    }

    /**
     * Maps a size to a JPEG quality using the first threshold not below it, so the table must stay
     * sorted by ascending threshold for the binary search. Example: 1.5 falls between 1.0 and 2.0
     * and gets 84, an exact 0.6 gets 98, and 7.0 lies past the end and is clamped to the last
     * entry, 50.
     */
    private int getCompressionValue(double originBitmapSize) {
        Pair<Double, Integer> key = new Pair<>(originBitmapSize,0);
        int index = Collections.binarySearch(mCompressionTable, key, (a, b) -> (a.first < b.first) ? -1 : ((a.first.equals(b.first)) ? 0 : 1));
        // A miss returns -(insertionPoint + 1), so incrementing and negating recovers the
        // insertion point.
        if (index < 0) {
            index++;
            index = -index;
            if (index == mCompressionTable.size()) {
                index = index - 1;
            }
        }
        return mCompressionTable.get(index).second;
    }

    /**
     * Decode and sample down a bitmap from file to the requested width and height.
     */
    private File decodeSampledBitmapFromPath(int imageType, String mPath, int orientation) throws IOException {
        Bitmap bitmap;
        Bitmap scaledBitmap;
        int compressValue;

        // SparseIntArray returns 0 for a key that was never put, so only types 0, 1 and 2 have a
        // width.
        int requiredWidth = mReqWidthMap.get(imageType);

        FileUtils.createApplicationFolder();

        File destinationFile;
        File file = new File(mPath);
        if (!file.exists()) {
            throw new IOException("File not found: " + mPath);
        }

        if (imageType == 2) {
            scaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Bitmap.createScaledBitmap(scaledBitmap, requiredWidth , requiredWidth, false);
        } else {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass reads only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options,
                    requiredWidth, requiredWidth);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            scaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }

        // Rotate file if it's orientation is set :
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED && scaledBitmap != null) {
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        }

        bitmap = scaledBitmap;
        destinationFile = FileUtils.createImageFile(imageType, mDestinationFileName);
        // A failed decode yields null, and throwing IOException sends it to the caller's onError
        // path.
        if (bitmap == null) {
            throw new IOException();
        }

        FileOutputStream out;

        switch (imageType) {
            case 0:
                // Compression value depends on the bitmap allocation size
                compressValue = getCompressionValue((double)BitmapCompat.getAllocationByteCount(bitmap) / 10000000);
                break;
            case 1:
                // Fixed compression value for thumbnails
                compressValue = 70;
                break;
            case 2:
                // Compression value depends on the bitmap allocation size
                compressValue = getCompressionValue((double)BitmapCompat.getAllocationByteCount(bitmap) / 10000000);
                break;
            default:
                compressValue = 80;
                break;
        }
        out = new FileOutputStream(destinationFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressValue, out);
        out.close();
        return destinationFile;
    }

    /**
     * Calculate an inSampleSizeObject, used to get a scaled version of the original
     * bitmap. Note that the inSampleSizeObject value must have a power of 2 value
     *
     * @param options   options parameter object from decoding the bitmap with
     *                  inJustDecodeBounds = true
     * @param reqWidth  The desired width
     * @param reqHeight The desired height
     * @return The value to be used as an inSampleSizeObject value
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The loop doubles the sample size while both halved sides stay above the request, so the
        // decoded image never ends up smaller than requested. Example: 4000x3000 with 1080
        // requested stops at 2 and decodes 2000x1500.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSizeObject value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Scale and compress a list of images for sending a post.
     *
     * @param imageList To scale and compress.
     */
    public void compressSendPostImages(List<ChosenImage> imageList, CompressionTaskListener listener) {
        new CompressImageTask(1, imageList, listener).execute();
    }

    /**
     * Scale and compress a single profile image.
     *
     * @param image To scale and compress.
     */
    public void compressProfileImage(ChosenImage image, CompressionTaskListener listener) {
        // A profile image reuses the list-based task with a single entry.
        List<ChosenImage> singleImage = new LinkedList<>();
        singleImage.add(image);
        new CompressImageTask(0, singleImage, listener).execute();
    }
}
