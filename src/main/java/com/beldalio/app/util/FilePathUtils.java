/*
 * Resolves a document uri from the system picker to a file path for two providers. External
 * storage documents map to a path under the external storage directory. Media documents are looked
 * up among MediaStore images by id. Any other uri gives null.
 */
package com.beldalio.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File path of a picked image whose uri does not carry the path itself (document uris).
 */
public class FilePathUtils {

	public static String getPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// A document id has the form "type:rest", for example "image:42"; the part after the
			// colon is the relative path or the media id.
			String[] typeAndId = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + typeAndId[1];
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media._ID + "=?",
						new String[] { typeAndId[1] }, null);
				// If no image row matches the id, the path is null.
				String path = cursor.moveToFirst() ? cursor.getString(0) : null;
				cursor.close();
				return path;
			}
		}
		return null;
	}
}
