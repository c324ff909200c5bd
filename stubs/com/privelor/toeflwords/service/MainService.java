// Small working replacement of the words app's picture service, which can't be had here: a bound
// service whose binder answers from an SQLite database of pictures, filled from stubs/assets/pictures.
package com.privelor.toeflwords.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.IOException;
import java.io.InputStream;

public class MainService extends Service {
	private static final int TABLE = 66, INDEX_ID = 43660000;
	private final RemoteCallbackList<ICallback> mCallbacks = new RemoteCallbackList<ICallback>();
	private SQLiteDatabase mDb;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private void fill(SQLiteDatabase db) throws IOException {
		db.execSQL("CREATE TABLE pictures (tbl INTEGER, id INTEGER, name TEXT, data BLOB, PRIMARY KEY (tbl, id))");
		String[] files = getAssets().list("pictures");
		for (int i = 0; i < files.length; i++) {
			InputStream in = getAssets().open("pictures/" + files[i]);
			db.execSQL("INSERT INTO pictures VALUES (?, ?, ?, ?)", new Object[] {TABLE, INDEX_ID + 1 + i, files[i], in.readAllBytes()});
			in.close();
		}
		// The index row's name is the table index times 10000 plus the picture count.
		db.execSQL("INSERT INTO pictures VALUES (?, ?, ?, NULL)", new Object[] {TABLE, INDEX_ID, String.valueOf(TABLE * 10000 + files.length)});
	}

	private String[] args(int nTable, int nId) {
		return new String[] {String.valueOf(nTable), String.valueOf(nId)};
	}

	private void broadcast(String name, byte[] picture) {
		for (int i = mCallbacks.beginBroadcast() - 1; i >= 0; i--) {
			try {
				if (picture == null)
					mCallbacks.getBroadcastItem(i).showResultName(name);
				else
					mCallbacks.getBroadcastItem(i).showResult(picture);
			} catch (RemoteException e) {
				// RemoteCallbackList drops a callback whose process has died.
			}
		}
		mCallbacks.finishBroadcast();
	}

	private final IService.Stub mBinder = new IService.Stub() {
		public void registerCallback(ICallback cb) {
			mCallbacks.register(cb);
		}
		public void unregisterCallback(ICallback cb) {
			mCallbacks.unregister(cb);
		}
		public void OpenDbWords(int nWordSet) {
			if (mDb != null)
				mDb.close();
			mDb = new SQLiteOpenHelper(MainService.this, "pictures" + nWordSet + ".db", null, 1) {
				public void onCreate(SQLiteDatabase db) {
					try {
						fill(db);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			}.getWritableDatabase();
		}
		public String quertyAPictureNameSvr(int nTable, int nId) {
			String name = DatabaseUtils.stringForQuery(mDb, "SELECT name FROM pictures WHERE tbl = ? AND id = ?", args(nTable, nId));
			broadcast(name, null);
			return name;
		}
		public int quertyAPictureNextIDSvr(int nTable, int nId) {
			return (int) DatabaseUtils.longForQuery(mDb, "SELECT MIN(id) FROM pictures WHERE tbl = ? AND id > ?", args(nTable, nId));
		}
		public byte[] quertyAPictureDirSvr(int nTable, int nId) {
			Cursor c = mDb.rawQuery("SELECT data FROM pictures WHERE tbl = ? AND id = ?", args(nTable, nId));
			byte[] picture = c.moveToFirst() ? c.getBlob(0) : null;
			c.close();
			if (picture != null)
				broadcast(null, picture);
			return picture;
		}
	};
}
