/*
 * Maps the state column of the download tables to an SQLite INTEGER and back. A write stores the
 * enum's getValue() and a read passes the stored int to DownloadState.valueOf, so a task's state
 * survives restarts.
 */
package com.valvotro.commom.download;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

/**
 * Stores a {@link DownloadState} column as its int value.
 */
public class DownloadStateConverter implements ColumnConverter<DownloadState> {

    @Override
    public DownloadState getFieldValue(Cursor cursor, int index) {
        int dbValue = cursor.getInt(index);
        return DownloadState.valueOf(dbValue);
    }

    @Override
    public Object fieldValue2DbValue(DownloadState fieldValue) {
        // fieldValue must not be null, because getValue is called on it directly.
        return fieldValue.getValue();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
