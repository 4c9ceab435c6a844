/*
 * Resolves a Uri to a filesystem path string, or null. For document Uris getPath picks by
 * authority: external-storage ids are joined to the storage directory, download ids are either a
 * raw path or a row of the public downloads table, and media ids are an _id row in the image,
 * video or audio table. File Uris give their own path. Any other Uri, like every
 * getRealPathFromURI call, goes to getDataColumn, which reads the DATA column of the first row and
 * returns null when there is no row or the query throws a runtime error.
 */
package com.jc.htqd.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由 content:// Uri 取得文件路径
 */
public class RealPathUtils {

    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // For a document id like primary:DCIM/a.jpg only DCIM/a.jpg is appended; with
                    // no colon the result is the storage directory plus a slash.
                    return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
                case "com.android.providers.downloads.documents":
                    // The raw: prefix is four characters, and what follows it is already a path.
                    if (docId.startsWith("raw:")) return docId.substring(4);
                    return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                case "com.android.providers.media.documents":
                    // Any type other than image or video falls back to the audio table.
                    Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        return getDataColumn(context, uri, null, null);
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(cursor.getColumnIndexOrThrow(column));
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
