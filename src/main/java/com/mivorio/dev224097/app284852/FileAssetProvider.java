/*
 * Read-only content provider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset path. The open methods return an asset file descriptor or throw
 * FileNotFoundException. query describes the asset in a one-row cursor. Every type is reported as
 * image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev224097.app284852;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private static String buildErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	private AssetManager assetManager;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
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
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String assetPath = uri.getPath().substring(1);

		if (assetPath != null) {
			try {
				// openFd throws IOException for assets it cannot expose as a descriptor, such as
				// compressed ones, and that ends in the FileNotFoundException below.
				return assetManager.openFd(assetPath);
			} catch (IOException e) {
				// Falls through to the FileNotFoundException below
			}
		}

		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Same lookup as openAssetFile; the MIME filter and options are not consulted.
		String assetPath = uri.getPath().substring(1);

		if (assetPath != null) {
			try {
				return assetManager.openFd(assetPath);
			} catch (IOException e) {
				// Falls through to the FileNotFoundException below
			}
		}

		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String assetPath = uri.getPath().substring(1);
		// Stays 0 if the asset cannot be opened, which drops the size column below.
		long length = 0;

		if (assetPath != null) {
			AssetFileDescriptor fd;
			try {
				// Opened only to read its length, then closed at once.
				fd = assetManager.openFd(assetPath);
				if (fd != null) {
					length = fd.getLength();
					try {
						fd.close();
					} catch (IOException e) {
						// nothing to do here
					}
				}
			} catch (IOException e) {
				// nothing to do here
			}
		}
		String[] localProjection;

		// Display name and _data both get the URI's last path segment; the requested projection,
		// selection and sort order are not used.
		if (length == 0) {
			localProjection = new String[] {
				MediaStore.MediaColumns.DISPLAY_NAME,
				MediaStore.MediaColumns.MIME_TYPE,
				"_data"
			};
		} else {
			localProjection = new String[] {
				MediaStore.MediaColumns.DISPLAY_NAME,
				MediaStore.MediaColumns.SIZE,
				MediaStore.MediaColumns.MIME_TYPE,
				"_data",
			};
		}

		MatrixCursor mc = new MatrixCursor(localProjection);
		if (length == 0) {
			mc.addRow(new Object[] {
					uri.getLastPathSegment(),
					"image/jpeg",
					uri.getLastPathSegment()
			});
		} else {
			mc.addRow(new Object[] {
					uri.getLastPathSegment(),
					length,
					"image/jpeg",
					uri.getLastPathSegment()
			});
		}
		return mc;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
