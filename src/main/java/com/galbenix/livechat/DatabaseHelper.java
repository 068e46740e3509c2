/*
 * Opens a SQLite file that is copied once from the app assets into the files directory, then reads
 * card and skill rows by key from the ffcard and ffskill tables. One shared instance is handed out
 * by getInstance. openDatabase must run before getUserCard or getUserSkill, because both query the
 * database field, which stays null until then. getUserCard also fills in the card's skill by
 * calling getUserSkill with a key taken from its skill column.
 */
package com.galbenix.livechat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class  DatabaseHelper {
	final String DATABASE_FILENAME = "ffsqlite.db";
	SQLiteDatabase database = null;
	Context myContext;

	 /**
	  * Shared instance created by getInstance. The context from the first call is the one it
	  * keeps.
	  */
	 static DatabaseHelper one;
	
	public DatabaseHelper(Context context) {
		this.myContext = context;
	}

	// 首次使用时从assets复制数据库文件到应用目录
	public SQLiteDatabase openDatabase() {
		// Once opened, the database is cached. After a failed open the field stays null, so the
		// next call tries again.
		if (database != null)
			return database;
		try {
			String dirPath = myContext.getFilesDir().getPath();
			String databaseFilename = dirPath +"/"+ DATABASE_FILENAME;
			
			Log.e("databaseFilename", databaseFilename);
			File dir = new File(dirPath);
			if (!dir.exists())
				dir.mkdir();
			// Copies only when no file exists yet, so a newer asset never replaces a file already
			// copied. The copy takes the file's name only once it is whole.
			if (!(new File(databaseFilename)).exists()) {
				try (InputStream is = myContext.getAssets().open(DATABASE_FILENAME);
						FileOutputStream fos = new FileOutputStream(databaseFilename + ".part")) {
				byte[] buffer = new byte[8192];
				int count = 0;
				// read returns -1 at end of stream, and the loop also stops on a zero-length read.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				}
				new File(databaseFilename + ".part").renameTo(new File(databaseFilename));
			}

			// If the copy did not produce the file, openOrCreateDatabase creates an empty database
			// at this path instead.
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
					null);
			return database;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
 
	public UserCard getUserCard(String key) {
		UserCard uc = new UserCard();

		String[] keyf = {key};
		// Columns are read by position, 0 through 32, so the ffcard column order must match these
		// assignments.
		Cursor cursor = database.query("ffcard", null, "key=?", keyf, null, null,
				null);

		// If several rows match, the last one wins. If none match, every field stays null and no
		// skill is looked up.
		while (cursor.moveToNext()) {
			uc.id = cursor.getString(0);
			uc.key = cursor.getString(1);
			uc.name = cursor.getString(2);
			uc.names = cursor.getString(3);
			uc.info = cursor.getString(4);
			uc.quality = cursor.getString(5);
			uc.attribute = cursor.getString(6);
			uc.img = cursor.getString(7);
			uc.mp = cursor.getString(8);
			uc.myexp = cursor.getString(9);
			uc.myexplose = cursor.getString(10);
			uc.crylose = cursor.getString(11);
			uc.maxlevel = cursor.getString(12);
			uc.getmoneycount = cursor.getString(13);
			uc.getmoneytype = cursor.getString(14);
			
			uc.basichp = cursor.getString(15);
			uc.basicatt = cursor.getString(16);
			uc.basicdef = cursor.getString(17);
			uc.basicdex = cursor.getString(18);
			uc.basicluc = cursor.getString(19);
			
			uc.uphp = cursor.getString(20);
			uc.upatt = cursor.getString(21);
			uc.updef = cursor.getString(22);
			uc.updex = cursor.getString(23);
			uc.upluc = cursor.getString(24);
			
			uc.skill = cursor.getString(25);
			
			uc.effect = cursor.getString(26);
			uc.orderid = cursor.getString(27);
			uc.from = cursor.getString(28);
			uc.make = cursor.getString(29);
			uc.froms = cursor.getString(30);
			uc.smelt = cursor.getString(31);
			uc.orderids = cursor.getString(32);
			
			
			// The skill value must contain a colon, and the part after it is the skill key. For
			// example, "s:k12" looks up "k12".
			uc.myUserSkill = getUserSkill(uc.skill.split(":")[1]);
		}
		cursor.close();

		return uc;
	}
	
	public UserSkill getUserSkill(String key) {
		UserSkill uk = new UserSkill();

		String[] keyf = {key};
		Cursor cursor = database.query("ffskill", null, "key=?", keyf, null, null,
				null);

		// Thirteen columns are read by position. When no row matches, the returned skill has all
		// fields null.
		while (cursor.moveToNext()) {
			uk.id = cursor.getString(0);
			uk.key = cursor.getString(1);
			uk.name = cursor.getString(2);
			uk.desc = cursor.getString(3);
			uk.effect = cursor.getString(4);
			uk.icon = cursor.getString(5);
			uk.mark = cursor.getString(6);
			uk.type = cursor.getString(7);
			uk.lv = cursor.getString(8);
			uk.isbuff = cursor.getString(9);
			uk.sikllcd = cursor.getString(10);
			uk.nameicon = cursor.getString(11);
			uk.FYtype = cursor.getString(12);

		}
		cursor.close();

		return uk;
	}
	/**
	 * The instance is created lazily on first use, with no synchronization.
	 */
	public static DatabaseHelper getInstance(Context context)
	{
		if (one == null) {
			one = new DatabaseHelper(context);
		}
		return one;
	}
}
