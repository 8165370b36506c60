package com.pelrator.pelrator.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers for orienting, scaling and saving JPEG bitmaps; the class cannot be instantiated.
 */
public final class ImageUtils {

    /**
     * This is a static utility class.
     */
    private ImageUtils() {}

    /**
     * Rotate a bitmap around its center by a number of degrees.
     *
     * @param source the original bitmap
     * @param degrees the angle of rotation
     * @return returns the rotated bitmap
     */
    private static Bitmap rotate(Bitmap source, int degrees) {

        // createBitmap shifts the rotated image back to the origin, so 90 and 270 degrees simply
        // swap width and height.
        int width = source.getWidth();
        int height = source.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    /**
     * Load a bitmap with correct orientation using the values in the exif metadata.
     *
     * @param imageFile the original image file
     * @return returns the rightly oriented picture, or null when the file cannot be decoded
     */
    public static Bitmap loadOriented(File imageFile) throws IOException {

        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (bitmap == null) return null;

        // The file is read a second time, by path, for its EXIF header.
        ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
        int orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        Log.d("EXIF value", String.valueOf(orientation));

        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return rotate(bitmap, 90);
        }

        // Mirrored, transposed, NORMAL and missing orientations fall to default and are returned
        // unrotated.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = rotate(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotate(bitmap, 270);
                break;
            default:
                break;
        }

        return bitmap;
    }

    /**
     * Saves a scaled down bitmap to file.
     *
     * @param imageFile the target image file.
     * @param original the original UNSCALED bitmap
     * @param width the desired maximum width of the saved image
     * @param height the desired maximum height of the saved image
     * @param quality jpeg compression quality of the saved image (from 0 to 100)
     * @return the original bitmap
     */
    public static Bitmap scaleAndSave(
            File imageFile,
            Bitmap original,
            int width,
            int height,
            int quality) throws IOException {

        // Only the longer side sets the scale. For example, 4000x3000 with width 1000 gives 0.25,
        // so 1000x750. Height is ignored for landscape or square input.
        float scaleFactor = (original.getWidth() >= original.getHeight()) ?
                (float) width / (float) original.getWidth() :
                (float) height / (float) original.getHeight();

        int scaledWidth = Math.round((float) original.getWidth() * scaleFactor);
        int scaledHeight = Math.round((float) original.getHeight() * scaleFactor);
        // Passing false selects nearest-neighbour sampling.
        Bitmap scaled = Bitmap.createScaledBitmap(original, scaledWidth, scaledHeight, false);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, os);

        writeBytes(imageFile, os);

        // Returns the unscaled input; the scaled copy is only written to the file.
        return original;
    }

    /**
     * Write bytes from a stream to a file.
     *
     * @param file the target image file.
     * @param os the source stream
     */
    private static void writeBytes(
            File file,
            ByteArrayOutputStream os) throws IOException {

        // Opening the stream truncates any existing file content.
        FileOutputStream out = new FileOutputStream(file);
        out.write(os.toByteArray());
        out.close();
    }
}
