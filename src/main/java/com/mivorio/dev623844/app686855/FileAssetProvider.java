/*
 * A content provider that serves app assets by Uri path and reports every one as JPEG. Both open
 * methods strip the leading slash and call AssetManager.openFd; a missing path and an IO failure
 * both become a FileNotFoundException with a localized message. query returns one row with display
 * name, optional size, MIME type and _data. Delete and update change nothing and report 0.
 */
package com.mivorio.dev623844.app686855;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate; every read method depends on it.
     */
    private AssetManager assetManager;

    private static String unableToOpenMessage(final Uri uri) {
        // The Uri is formatted into the localized message string.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Strips the leading "/": "/img/a.jpg" becomes "img/a.jpg". A Uri with no path gives null.
     */
    private static String assetPath(final Uri uri) {
        String path = uri.getPath();
        return TextUtils.isEmpty(path) ? null : path.substring(1);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        assetManager = context.getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Doesn't support delete().
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for every Uri, whatever its path.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        String assetPath = assetPath(uri);
        if (assetPath == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            // openFd throws for assets stored compressed in the package, which ends in the
            // exception below.
            return assetManager.openFd(assetPath);
        } catch (IOException e) {
            // Do nothing.
        }
        // Reached only when openFd has failed.
        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
        String assetPath = assetPath(uri);
        if (assetPath == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            return assetManager.openFd(assetPath);
        } catch (IOException e) {
            // Do nothing.
        }
        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String assetPath = assetPath(uri);
        // Stays 0 when the path is missing or the asset cannot be opened.
        long assetSize = 0;
        if (assetPath != null) {
            try {
                AssetFileDescriptor assetFd = assetManager.openFd(assetPath);
                if (assetFd != null) {
                    assetSize = assetFd.getLength();
                    assetFd.close();
                }

            } catch (IOException e) {
                // Do nothing.
            }
        }

        // The _size column is left out when the size is 0, so an empty asset also reports no size.
        String[] cols = assetSize == 0 ?
                new String[]{"_display_name", "mime_type",
                        "_data"} : new String[]{"_display_name",
                "_size", "mime_type",
                "_data"};

        MatrixCursor cursor = new MatrixCursor(cols);
        // _data holds the last path segment, not a filesystem path: "/img/a.jpg" gives "a.jpg".
        // Projection, selection and sort order are ignored.
        cursor.addRow(assetSize == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new
                Object[]{uri.getLastPathSegment(), assetSize, "image/jpeg",
                uri.getLastPathSegment()});

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Doesn't support update().
        return 0;
    }
}
