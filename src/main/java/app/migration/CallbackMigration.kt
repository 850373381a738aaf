/*
 * Wraps a plain function as a Room Migration between two schema versions; when Room calls
 * `migrate`, the database goes straight to the stored callback.
 */
package app.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Uses a callback as the migration
 */
class CallbackMigration(
    startVersion: Int,
    endVersion: Int,
    @JvmField val migrateCallback: (SupportSQLiteDatabase) -> Unit
) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        migrateCallback(database)
    }
}
