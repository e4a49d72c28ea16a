package com.telnolor.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the device's media store (MediaStore's images), which Robolectric lacks: it lists
 * the pictures in the phone's camera folder (DCIM/Camera of the external storage), newest first,
 * with the columns asked for (_data, date_added, _id). The start command registers it.
 */
public class PhoneMediaStore extends ContentProvider {
  public static File cameraFolder() {
    return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
  }

  /**
   * Selection, args and order are ignored, unlike MediaStore, which applies them; rows always come
   * newest first.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    String[] columns = projection != null ? projection : new String[] {MediaStore.Images.Media.DATA};
    MatrixCursor pictures = new MatrixCursor(columns);
    File[] files = cameraFolder().listFiles();
    if (files == null) return pictures;
    Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    for (int i = 0; i < files.length; i++) {
      Object[] row = new Object[columns.length];
      for (int c = 0; c < columns.length; c++) {
        if (columns[c].equals(MediaStore.Images.Media.DATA)) row[c] = files[i].getPath();
        else if (columns[c].equals(MediaStore.Images.Media.DATE_ADDED)) row[c] = files[i].lastModified() / 1000;
        else if (columns[c].equals(MediaStore.Images.Media._ID)) row[c] = i + 1;
      }
      pictures.addRow(row);
    }
    return pictures;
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
