package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.FileOutputStream;

/** The device's side of photo picking (needs native graphics): the media store, the gallery, the camera and the crop app. */
public class Photos extends ContentProvider {

    /** The file the media store last scanned for the camera, or the one the gallery hands out. */
    static String path;

    static void install() {
        Robolectric.setupContentProvider(Photos.class, "media");
    }

    /** The gallery's answer to a pick: a picture of one colour at path. */
    static void pick(Activity activity, Intent album, int color) throws Exception {
        assertEquals(Intent.ACTION_PICK, album.getAction());
        write(path, 480, 640, color);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
    }

    /** The crop app: scales the request's picture to 200 × 200 into its output file and answers OK. */
    static void crop(Activity activity) throws Exception {
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap source = BitmapFactory.decodeFile(crop.getData().getPath());
        Uri out = crop.getParcelableExtra("output");
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createScaledBitmap(source, 200, 200, true).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    static void write(String file, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        path = arg;
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        c.addRow(new Object[]{path});
        return c;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
