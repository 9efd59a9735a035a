/*
 * Declares the DBFlow database that holds the app's bean tables, with its name and schema version,
 * plus one AlterTableMigration per version step from 3 to 13 that adds columns to an existing
 * table. DBFlow finds each migration through its @Migration annotation. When an installed database
 * with an older version is opened, it runs the migrations numbered above that old version, up to
 * VERSION, in ascending order. Each migration only queues addColumn calls in onPreMigrate, so
 * existing rows keep their data and the new columns start as NULL.
 */
package com.braberel.manager.core.db

import com.braberel.manager.model.bean.PanelBean
import com.braberel.manager.ui.epatrol.bean.PatrolPointDetailBean
import com.braberel.manager.ui.inspection.bean.InspectionDeviceBean
import com.braberel.manager.ui.inspection.bean.InspectionItemBean
import com.braberel.manager.ui.maintain.bean.MaintBean
import com.braberel.manager.ui.patrol.bean.PatrolDeviceBean
import com.raizlabs.android.dbflow.annotation.Database
import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
object AppDatabase {
    /**
     * DBFlow also uses this name for the SQLite database file, so changing it makes the app open a
     * separate database file instead of the existing one.
     */
    const val NAME = "AppDatabase"
    const val VERSION = 13

    /**
     * 第 3 次迁移，新版本添加 PanelBean 中的字段
     */
    @Migration(version = 3, database = AppDatabase::class)
    class PanelBeanMigration3 : AlterTableMigration<PanelBean>(PanelBean::class.java) {
        /**
         * The column names are plain strings that become the SQL column names, so each must equal
         * the column PanelBean maps for that field; all four are stored as TEXT.
         */
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "canUpdate")
            addColumn(SQLiteType.TEXT, "lastReadingTime")
            addColumn(SQLiteType.TEXT, "lastUsage")
            addColumn(SQLiteType.TEXT, "period")
        }
    }

    /**
     * Version 4 adds two TEXT columns to the MaintBean table.
     */
    @Migration(version = 4, database = AppDatabase::class)
    class MaintBeanMigration4 : AlterTableMigration<MaintBean>(MaintBean::class.java) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "workType")
            addColumn(SQLiteType.TEXT, "qrCode")
        }
    }

    /**
     * Version 5 adds six executor and charger user columns to the PatrolDeviceBean table.
     */
    @Migration(version = 5, database = AppDatabase::class)
    class PatrolDeviceBeanMigration5 : AlterTableMigration<PatrolDeviceBean>(PatrolDeviceBean::class.java) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "executorId")
            addColumn(SQLiteType.TEXT, "executorUserName")
            addColumn(SQLiteType.TEXT, "executorUserMobile")
            addColumn(SQLiteType.TEXT, "chargerUserId")
            addColumn(SQLiteType.TEXT, "chargerUserName")
            addColumn(SQLiteType.TEXT, "chargerUserMobile")
        }
    }

    /**
     * Version 6 adds three more TEXT columns to the same PatrolDeviceBean table, on top of those
     * from version 5.
     */
    @Migration(version = 6, database = AppDatabase::class)
    class PatrolDeviceBeanMigration6 : AlterTableMigration<PatrolDeviceBean>(PatrolDeviceBean::class.java) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "timespanUnit")
            addColumn(SQLiteType.TEXT, "timespan")
            addColumn(SQLiteType.TEXT, "lastFinishedTime")
        }
    }

    /**
     * Version 7 gives the MaintBean table the same six executor and charger columns.
     */
    @Migration(version = 7, database = AppDatabase::class)
    class MaintBeanMigration7 : AlterTableMigration<MaintBean>(MaintBean::class.java) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "chargerUserId")
            addColumn(SQLiteType.TEXT, "chargerUserMobile")
            addColumn(SQLiteType.TEXT, "chargerUserName")
            addColumn(SQLiteType.TEXT, "executorId")
            addColumn(SQLiteType.TEXT, "executorUserMobile")
            addColumn(SQLiteType.TEXT, "executorUserName")
        }
    }

    /**
     * This alters the InspectionItemBean table passed to AlterTableMigration and adds the same six
     * TEXT columns there.
     */
    @Migration(version = 8, database = AppDatabase::class)
    class MaintBeanMigration8 : AlterTableMigration<InspectionItemBean>(InspectionItemBean::class.java) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "chargerUserId")
            addColumn(SQLiteType.TEXT, "chargerUserMobile")
            addColumn(SQLiteType.TEXT, "chargerUserName")
            addColumn(SQLiteType.TEXT, "executorId")
            addColumn(SQLiteType.TEXT, "executorUserMobile")
            addColumn(SQLiteType.TEXT, "executorUserName")
        }
    }

    /**
     * Versions 9 to 11 target PatrolPointDetailBean; patrolPointType is stored as INTEGER rather
     * than TEXT.
     */
    @Migration(version = 9, database = AppDatabase::class)
    class MaintBeanMigration9 : AlterTableMigration<PatrolPointDetailBean>(PatrolPointDetailBean::class.java) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "patrolPointType")
        }
    }

    @Migration(version = 10, database = AppDatabase::class)
    class MaintBeanMigration10 : AlterTableMigration<PatrolPointDetailBean>(PatrolPointDetailBean::class.java) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "androidNumber")
        }
    }

    /**
     * The types are mixed: latitude and longitude are TEXT, while radius, position and camera are
     * INTEGER.
     */
    @Migration(version = 11, database = AppDatabase::class)
    class MaintBeanMigration11 : AlterTableMigration<PatrolPointDetailBean>(PatrolPointDetailBean::class.java) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "latitude")
            addColumn(SQLiteType.TEXT, "longitude")
            addColumn(SQLiteType.INTEGER, "radius")
            addColumn(SQLiteType.INTEGER, "position")
            addColumn(SQLiteType.INTEGER, "camera")
        }
    }

    /**
     * Version 12 adds one TEXT column to InspectionItemBean.
     */
    @Migration(version = 12, database = AppDatabase::class)
    class MaintBeanMigration12 : AlterTableMigration<InspectionItemBean>(InspectionItemBean::class.java) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "allowAlbumUpload")
        }
    }

    /**
     * This is the latest step and matches VERSION = 13; it adds skipScan as TEXT to the
     * InspectionDeviceBean table.
     */
    @Migration(version = 13, database = AppDatabase::class)
    class MaintBeanMigration13 : AlterTableMigration<InspectionDeviceBean>(InspectionDeviceBean::class.java) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "skipScan")
        }
    }
}
