package com.solledex.pikudaoref.persistance;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile PikudAorefPickDao _pikudAorefPickDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pikud_aoref_notification_picks` (`city_name` TEXT NOT NULL, `polygon_id` INTEGER NOT NULL, `polygon_name` TEXT, `topic_name` TEXT, PRIMARY KEY(`city_name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fb9ccfa5a4362058258906519353acc1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `pikud_aoref_notification_picks`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPikudAorefNotificationPicks = new HashMap<String, TableInfo.Column>(4);
        _columnsPikudAorefNotificationPicks.put("city_name", new TableInfo.Column("city_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPikudAorefNotificationPicks.put("polygon_id", new TableInfo.Column("polygon_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPikudAorefNotificationPicks.put("polygon_name", new TableInfo.Column("polygon_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPikudAorefNotificationPicks.put("topic_name", new TableInfo.Column("topic_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPikudAorefNotificationPicks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPikudAorefNotificationPicks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPikudAorefNotificationPicks = new TableInfo("pikud_aoref_notification_picks", _columnsPikudAorefNotificationPicks, _foreignKeysPikudAorefNotificationPicks, _indicesPikudAorefNotificationPicks);
        final TableInfo _existingPikudAorefNotificationPicks = TableInfo.read(_db, "pikud_aoref_notification_picks");
        if (! _infoPikudAorefNotificationPicks.equals(_existingPikudAorefNotificationPicks)) {
          return new RoomOpenHelper.ValidationResult(false, "pikud_aoref_notification_picks(com.solledex.pikudaoref.models.PikudAorefSearchItem).\n"
                  + " Expected:\n" + _infoPikudAorefNotificationPicks + "\n"
                  + " Found:\n" + _existingPikudAorefNotificationPicks);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fb9ccfa5a4362058258906519353acc1", "f225cda1a82fbcc1e222aee3d7e2d7a6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pikud_aoref_notification_picks");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `pikud_aoref_notification_picks`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PikudAorefPickDao pikudAorefDao() {
    if (_pikudAorefPickDao != null) {
      return _pikudAorefPickDao;
    } else {
      synchronized(this) {
        if(_pikudAorefPickDao == null) {
          _pikudAorefPickDao = new PikudAorefPickDao_Impl(this);
        }
        return _pikudAorefPickDao;
      }
    }
  }
}
