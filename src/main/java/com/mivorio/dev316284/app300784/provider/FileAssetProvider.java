/*
 * A read-only ContentProvider that opens app assets named by the URI path. Only openAssetFile and
 * getType do any work. query returns null, and insert, update and delete change nothing.
 */
package com.mivorio.dev316284.app300784.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets to other apps: the path of a URI such as
 * content://com.mivorio.dev316284.app300784.provider.FileAssetProvider/Gallery28490/a/b.jpg names
 * the asset, which is handed out as is (it must be stored uncompressed for openFd).
 */
public class FileAssetProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// There is nothing to set up; returning true reports that the provider loaded.
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// The URI path starts with '/', the asset path does not.
		String path = uri.getPath().substring(1);
		try {
			// openFd throws IOException for a missing or compressed asset. Both cases become
			// FileNotFoundException, the exception this method declares.
			return getContext().getAssets().openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException("No asset " + path + ": " + e);
		}
	}

	@Override
	public String getType(Uri uri) {
		// The grids share every photo as image/jpeg.
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// There is no table data, so query yields null.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
