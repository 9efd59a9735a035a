/*
 * Maps PatrolDeviceBean to the PatrolDeviceBean table for DBFlow. It names each of the fifteen
 * columns, binds a model's fields into insert, update and delete statements, and reads them back
 * from a cursor. Every binding and query lists the columns in the same order, from patrolID to
 * lastFinishedTime, and statements bind by position, so adding or moving a column means changing
 * all of them together. Inserts replace any row with the same patrolID, so one task never takes up
 * two rows.
 */
package com.braberel.manager.ui.patrol.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * DBFlow model adapter mapping PatrolDeviceBean to table PatrolDeviceBean; patrolStatus and patrolType are INTEGER, the rest TEXT, and patrolID is the primary key.
 */
public final class PatrolDeviceBean_Table extends ModelAdapter<PatrolDeviceBean> {
  /**
   * Each Property names its column exactly as the field is named, for building typed queries such
   * as the primary-key clause.
   */
  public static final Property<String> patrolID = new Property<String>(PatrolDeviceBean.class, "patrolID");

  public static final Property<String> patrolSerialNum = new Property<String>(PatrolDeviceBean.class, "patrolSerialNum");

  public static final Property<String> deviceID = new Property<String>(PatrolDeviceBean.class, "deviceID");

  public static final Property<String> name = new Property<String>(PatrolDeviceBean.class, "name");

  public static final Property<String> deviceSerialNum = new Property<String>(PatrolDeviceBean.class, "deviceSerialNum");

  public static final Property<String> installSite = new Property<String>(PatrolDeviceBean.class, "installSite");

  public static final Property<String> patrolDate = new Property<String>(PatrolDeviceBean.class, "patrolDate");

  public static final Property<String> patrolPanelJSON = new Property<String>(PatrolDeviceBean.class, "patrolPanelJSON");

  /**
   * Integer-typed because the field is an int and the column is INTEGER.
   */
  public static final Property<Integer> patrolStatus = new Property<Integer>(PatrolDeviceBean.class, "patrolStatus");

  public static final Property<String> sort = new Property<String>(PatrolDeviceBean.class, "sort");

  public static final Property<Integer> patrolType = new Property<Integer>(PatrolDeviceBean.class, "patrolType");

  public static final Property<String> groupId = new Property<String>(PatrolDeviceBean.class, "groupId");

  public static final Property<String> timespan = new Property<String>(PatrolDeviceBean.class, "timespan");

  public static final Property<String> timespanUnit = new Property<String>(PatrolDeviceBean.class, "timespanUnit");

  public static final Property<String> lastFinishedTime = new Property<String>(PatrolDeviceBean.class, "lastFinishedTime");

  /**
   * Kept in the column order of the insert and update queries; getAllColumnProperties returns this
   * same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{patrolID,patrolSerialNum,deviceID,name,deviceSerialNum,installSite,patrolDate,patrolPanelJSON,patrolStatus,sort,patrolType,groupId,timespan,timespanUnit,lastFinishedTime};

  public PatrolDeviceBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PatrolDeviceBean> getModelClass() {
    return PatrolDeviceBean.class;
  }

  /**
   * Used when loading a row: loadFromCursor then fills the empty object.
   */
  @Override
  public final PatrolDeviceBean newInstance() {
    return new PatrolDeviceBean();
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // With REPLACE, an insert whose patrolID already exists deletes the old row and writes the new
    // one, so every column takes the new values.
    return ConflictAction.REPLACE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are quoted first, so "name" and "`name`" both find the name property; any other name,
    // such as "title", throws IllegalArgumentException.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`patrolID`":
        return patrolID;
      case "`patrolSerialNum`":
        return patrolSerialNum;
      case "`deviceID`":
        return deviceID;
      case "`name`":
        return name;
      case "`deviceSerialNum`":
        return deviceSerialNum;
      case "`installSite`":
        return installSite;
      case "`patrolDate`":
        return patrolDate;
      case "`patrolPanelJSON`":
        return patrolPanelJSON;
      case "`patrolStatus`":
        return patrolStatus;
      case "`sort`":
        return sort;
      case "`patrolType`":
        return patrolType;
      case "`groupId`":
        return groupId;
      case "`timespan`":
        return timespan;
      case "`timespanUnit`":
        return timespanUnit;
      case "`lastFinishedTime`":
        return lastFinishedTime;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, PatrolDeviceBean model) {
    // Keys carry the same backtick quotes as the table's columns; the two int fields go in as
    // Integers.
    contentValues.put("`patrolID`", model.getPatrolID());
    contentValues.put("`patrolSerialNum`", model.getPatrolSerialNum());
    contentValues.put("`deviceID`", model.getDeviceID());
    contentValues.put("`name`", model.getName());
    contentValues.put("`deviceSerialNum`", model.getDeviceSerialNum());
    contentValues.put("`installSite`", model.getInstallSite());
    contentValues.put("`patrolDate`", model.getPatrolDate());
    contentValues.put("`patrolPanelJSON`", model.getPatrolPanelJSON());
    contentValues.put("`patrolStatus`", model.getPatrolStatus());
    contentValues.put("`sort`", model.getSort());
    contentValues.put("`patrolType`", model.getPatrolType());
    contentValues.put("`groupId`", model.getGroupId());
    contentValues.put("`timespan`", model.getTimespan());
    contentValues.put("`timespanUnit`", model.getTimespanUnit());
    contentValues.put("`lastFinishedTime`", model.getLastFinishedTime());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PatrolDeviceBean model, int start) {
    // Positions run from 1 to 15 after start, so with start 0 patrolID binds to the first "?" of
    // getCompiledStatementQuery and lastFinishedTime to the fifteenth.
    statement.bindStringOrNull(1 + start, model.getPatrolID());
    statement.bindStringOrNull(2 + start, model.getPatrolSerialNum());
    statement.bindStringOrNull(3 + start, model.getDeviceID());
    statement.bindStringOrNull(4 + start, model.getName());
    statement.bindStringOrNull(5 + start, model.getDeviceSerialNum());
    statement.bindStringOrNull(6 + start, model.getInstallSite());
    statement.bindStringOrNull(7 + start, model.getPatrolDate());
    statement.bindStringOrNull(8 + start, model.getPatrolPanelJSON());
    // Ints are bound as text, for example 5 as "5". The column's INTEGER affinity makes SQLite
    // store it as the integer 5. String.valueOf never yields null, so these two columns never get
    // NULL from here.
    statement.bindStringOrNull(9 + start, String.valueOf(model.getPatrolStatus()));
    statement.bindStringOrNull(10 + start, model.getSort());
    statement.bindStringOrNull(11 + start, String.valueOf(model.getPatrolType()));
    statement.bindStringOrNull(12 + start, model.getGroupId());
    statement.bindStringOrNull(13 + start, model.getTimespan());
    statement.bindStringOrNull(14 + start, model.getTimespanUnit());
    statement.bindStringOrNull(15 + start, model.getLastFinishedTime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PatrolDeviceBean model) {
    // Positions 1 to 15 follow the SET list of getUpdateStatementQuery.
    statement.bindStringOrNull(1, model.getPatrolID());
    statement.bindStringOrNull(2, model.getPatrolSerialNum());
    statement.bindStringOrNull(3, model.getDeviceID());
    statement.bindStringOrNull(4, model.getName());
    statement.bindStringOrNull(5, model.getDeviceSerialNum());
    statement.bindStringOrNull(6, model.getInstallSite());
    statement.bindStringOrNull(7, model.getPatrolDate());
    statement.bindStringOrNull(8, model.getPatrolPanelJSON());
    statement.bindStringOrNull(9, String.valueOf(model.getPatrolStatus()));
    statement.bindStringOrNull(10, model.getSort());
    statement.bindStringOrNull(11, String.valueOf(model.getPatrolType()));
    statement.bindStringOrNull(12, model.getGroupId());
    statement.bindStringOrNull(13, model.getTimespan());
    statement.bindStringOrNull(14, model.getTimespanUnit());
    statement.bindStringOrNull(15, model.getLastFinishedTime());
    // The sixteenth "?" is the WHERE patrolID. It binds the same id as the first, so an update
    // never moves a row to a new key.
    statement.bindStringOrNull(16, model.getPatrolID());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PatrolDeviceBean model) {
    // Deletes match on patrolID alone, the only "?" in getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.getPatrolID());
  }

  @Override
  public final boolean exists(PatrolDeviceBean model, DatabaseWrapper databaseWrapper) {
    // Counts the rows whose patrolID equals the model's and reports whether there are any.
    return SQLite.selectCountOf().from(PatrolDeviceBean.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PatrolDeviceBean model) {
    // Columns are found by name, so the cursor's column order does not matter.
    model.setPatrolID(cursor.getStringOrDefault("patrolID"));
    model.setPatrolSerialNum(cursor.getStringOrDefault("patrolSerialNum"));
    model.setDeviceID(cursor.getStringOrDefault("deviceID"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setDeviceSerialNum(cursor.getStringOrDefault("deviceSerialNum"));
    model.setInstallSite(cursor.getStringOrDefault("installSite"));
    model.setPatrolDate(cursor.getStringOrDefault("patrolDate"));
    model.setPatrolPanelJSON(cursor.getStringOrDefault("patrolPanelJSON"));
    // The int columns are read back with getInt, which undoes the text binding above: a stored 5
    // comes back as 5.
    model.setPatrolStatus(cursor.getInt(cursor.getColumnIndex("patrolStatus")));
    model.setSort(cursor.getStringOrDefault("sort"));
    model.setPatrolType(cursor.getInt(cursor.getColumnIndex("patrolType")));
    model.setGroupId(cursor.getStringOrDefault("groupId"));
    model.setTimespan(cursor.getStringOrDefault("timespan"));
    model.setTimespanUnit(cursor.getStringOrDefault("timespanUnit"));
    model.setLastFinishedTime(cursor.getStringOrDefault("lastFinishedTime"));
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PatrolDeviceBean model) {
    // The clause holds one condition, patrolID equal to the model's id, which is the same key that
    // every statement here matches on.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(patrolID.eq(model.getPatrolID()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Fifteen placeholders, filled in this order by bindToInsertStatement.
    return "INSERT OR REPLACE INTO `PatrolDeviceBean`(`patrolID`,`patrolSerialNum`,`deviceID`,`name`,`deviceSerialNum`,`installSite`,`patrolDate`,`patrolPanelJSON`,`patrolStatus`,`sort`,`patrolType`,`groupId`,`timespan`,`timespanUnit`,`lastFinishedTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves a table that is already there untouched, so an existing table keeps its
    // columns, and new columns must come from a migration.
    return "CREATE TABLE IF NOT EXISTS `PatrolDeviceBean`(`patrolID` TEXT, `patrolSerialNum` TEXT, `deviceID` TEXT, `name` TEXT, `deviceSerialNum` TEXT, `installSite` TEXT, `patrolDate` TEXT, `patrolPanelJSON` TEXT, `patrolStatus` INTEGER, `sort` TEXT, `patrolType` INTEGER, `groupId` TEXT, `timespan` TEXT, `timespanUnit` TEXT, `lastFinishedTime` TEXT, PRIMARY KEY(`patrolID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PatrolDeviceBean` WHERE `patrolID`=?";
  }

  @Override
  public final String getTableName() {
    // Quoted with backticks, like every column name here.
    return "`PatrolDeviceBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Sixteen placeholders: fifteen for SET in column order and the last for WHERE.
    return "UPDATE `PatrolDeviceBean` SET `patrolID`=?,`patrolSerialNum`=?,`deviceID`=?,`name`=?,`deviceSerialNum`=?,`installSite`=?,`patrolDate`=?,`patrolPanelJSON`=?,`patrolStatus`=?,`sort`=?,`patrolType`=?,`groupId`=?,`timespan`=?,`timespanUnit`=?,`lastFinishedTime`=? WHERE `patrolID`=?";
  }
}
